/*
 * Lazily builds one Spring application context from the classpath file
 * spring/applicationContext.xml and hands it out through one shared holder. The first getInstance
 * call creates the context and registers a JVM shutdown hook, so the context is closed when the
 * JVM exits.
 */
package de.zalbenex.usw800.application;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class ApplicationContextHolder{
  
  private static ApplicationContextHolder instance;
  private final ApplicationContext context;
  
  /**
   * Synchronized so that two concurrent first calls cannot build two contexts. If loading throws
   * BeansException, instance stays null and the next call tries again.
   */
  public static synchronized ApplicationContextHolder getInstance() throws BeansException {
    if(instance == null) {
      ConfigurableApplicationContext applicationContextImpl = new ClassPathXmlApplicationContext("classpath:/spring/applicationContext.xml");
      applicationContextImpl.registerShutdownHook();
      instance = new ApplicationContextHolder(applicationContextImpl);
    }
    return instance;
  }
  
  private ApplicationContextHolder(ApplicationContext context) {
    this.context = context;
  }
  
  public ApplicationContext getContext(){
    return context;
  }

}
