/*
 * Starts and steers the desktop application: main parses command-line flags, prepares per-user
 * directories and logging, shows a splash screen, brings up the Spring context, JAAS and protobuf,
 * and finally starts the main frame. The Spring singleton instance then owns the device connection
 * life cycle. It starts, restarts or cancels a connect engine thread, runs an idle cleanup thread
 * after disconnects, and acts as the communication error policy so that keep-alive timeouts open a
 * reconnect dialog. Static flags written by main and by createDirectories are read by other code
 * through static getters, so main's order of steps matters.
 */
package de.zalbenex.usw800.application;

import com.surelogic.Nullable;

import de.zalbenex.common.java5.utils.ZalbenexUncaughtExceptionHandler;
import de.zalbenex.common.java5.utils.logging.Log4JConfigurator;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.application.prefs.SerialPrefs;
import de.zalbenex.usw800.application.prefs.UswConfigFileHandler;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.BootPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.prefs.settings.SharedConfig;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.GlobalCommManager;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.Connection.ErrorPolicyOption;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.comm.time.TimeSynchronizer;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.buildinfo.BuildDateFileHandler;
import de.zalbenex.usw800.common.buildinfo.BuildInfo;
import de.zalbenex.usw800.common.types.ComPortName;
import de.zalbenex.usw800.composition.Composition;
import de.zalbenex.usw800.composition.DefaultComposition;

import de.zalbenex.usw800.constants.ConfigPaths;
import de.zalbenex.usw800.constants.ConnectionType;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.constants.LocaleSuffixes;
import de.zalbenex.usw800.gui.demux.DemuxDiscoveryController;
import de.zalbenex.usw800.gui.dialog.DeviceReadDialog;
import de.zalbenex.usw800.gui.dialog.update.KeepAliveFailedHandler;
import de.zalbenex.usw800.gui.dialog.update.SoftwareUpdateController;
import de.zalbenex.usw800.gui.favorite.FavoriteManagementController;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.menu.applicationmenu.ApplicationMenuController;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.info.impl.Usw800EnvironmentInfoService;
import de.zalbenex.usw800.util.threads.ThreadPools;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

/**
 * Controller Class for the whole USW800 System.
 * 
 */
@Service("USW800Application")
@Scope("singleton")
@Lazy(true)
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class USW800Application implements EventDispatcher, TimeoutPolicy,
		ApplicationContextAware
{
	/**
	 * This thread connects to a USW800
	 * 
	 */
	public static class ConnectEngineThread extends ConnectEngine
	{
		/**
		 * Looked up from the Spring context when the thread object is built, so the context must
		 * already exist before any engine is constructed.
		 */
		private final GuiUpdater																guiEndDisabler	= getApplicationContext().getBean(GuiUpdater.class);

		public ConnectEngineThread(FirmwareCheckMode firmwareCheckMode)
		{
			super(firmwareCheckMode);
		}

		public ConnectEngineThread(boolean directMode)
		{
			super(directMode);
		}

		@Override
		protected Composition createComposition()
		{
			// Each engine run works on a fresh DefaultComposition, so no composition state carries
			// over between connects.
			return new DefaultComposition();
		}

		@Override
		protected Demultiplexer getDemultiplexer()
		{
			// The demultiplexer is the GlobalCommManager bean, so every engine shares the same
			// communication manager.
			return getApplicationContext()
					.getBean(GlobalCommManager.class);

		}

		@Override
		protected boolean loginNetwork()
		{
			// Before logging in, the application singleton is installed as error policy, so
			// keep-alive failures during this connection reach resolveAction.
			final Demultiplexer connection = getDemultiplexer();
			connection.setOption(new ErrorPolicyOption(USW800Application.getInstance()));
			return super.loginNetwork();
		}

		/**
		 * Synchronizes the device time if automatic time sync is enabled.
		 * 
		 */
		protected void syncDeviceTime()
		{
			// Automatic time sync is switched off in the Ethernet preferences, so the device clock
			// is left untouched.
			if(EthernetPrefs.getInstance().isAutomaticTimeSync() == false)
			{
				return;
			}

			// The stored time zone code is mapped to a TimeSynchronizer mode, and a new
			// synchronizer writes time and date in that mode.
			TimeSynchronizer.TimeMode mode = TimeSynchronizer.fromCode(EthernetPrefs.getInstance().getTimeZoneSync());
			TimeSynchronizer tss = new TimeSynchronizer();
			tss.setTimeAndDate(mode);

		}

		@Override
		public void run()
		{
			// The GUI updater runs before and after the engine, so enabled states reflect both the
			// start and the end of a connect attempt.
			guiEndDisabler.update();
			super.run();
			guiEndDisabler.update();
		}

		@Override
		protected void showDialogAndStart(final JOptionPane pane,
				final List<de.zalbenex.usw800.composition.controller.Composition> list)
		{

			// The chosen result is not inspected; whichever choice closes the sheet shows the busy
			// cursor and starts the unit controllers.
			final SheetCallback callback = new SheetCallback()
			{

				@Override
				public void resultChosen(final int result)
				{
					BusyCursor.showBusy(USW800Frame.getInstance().getFrame()
							.getRootPane());
					final Runnable runner = new Runnable()
					{

						@Override
						public void run()
						{
							try
							{
								// Short pause before starting controllers; an interrupt is
								// swallowed and the controllers still start.
								Thread.sleep(700);
							}
							catch(final InterruptedException e)
							{
							}
							startUnitControllers(list);

						}
					};
					// Controllers start on their own thread so the sheet callback returns at once.
					new Thread(runner).start();

				}
			};

			// The busy cursor is removed while the sheet waits for user input, and is shown again
			// in the callback.
			BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
			USW800Frame.getInstance().showOptionSheet(pane, callback);
		}

		@Override
		protected void startUnitControllers(
				final List<de.zalbenex.usw800.composition.controller.Composition> list)
		{
			// Only a UFX800 gets its clock synchronized and the project name taken from its stored
			// comment; for any other device the project name is cleared.
			if(USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.UFX800))
			{
				syncDeviceTime();
				showComment();
			}
			else
			{
				USW800Frame.getInstance().setProjectName(null);
			}

			super.startUnitControllers(list);
		}

		protected void showComment()
		{
			// Stays empty if reading the configuration fails, so the project name is then set to
			// an empty string rather than left unchanged.
			String comment = "";
			try
			{
				// Reads the device configuration with the engine's master key; any exception is
				// logged and swallowed.
				comment = CascadeService.readUfxConfig(getMasterKey())
						.getComment();
			}
			catch(final Exception ex)
			{
				log.error("USW800ConnectEngine.getComment(...): ", ex);
			}
			USW800Frame.getInstance().setProjectName(comment);
		}
	}

	/**
	 * Thread for cleanup when USW800Frame is idle.
	 * 
	 */
	@SuppressFBWarnings("DM_GC")
	public static class IdleCleanupThread extends DisconnectThread
	{
		/**
		 * Same GUI updater bean, resolved through the context holder because this class has no
		 * other way to reach the context.
		 */
		private final GuiUpdater																guiEndDisabler	= getApplicationContext()
																												.getBean(GuiUpdater.class);

		private final ApplicationContext getApplicationContext()
		{
			return ApplicationContextHolder.getInstance().getContext();
		}

		@Override
		public void run()
		{
			// After the disconnect work of the parent run, a garbage collection is requested, the
			// project name is cleared and the GUI is refreshed to the disconnected state.
			super.run();
			System.gc();
			USW800Frame.getInstance().setProjectName(null);
			guiEndDisabler.update();
		}
	}

	/**
	 * Set only by the -DEBUG argument in main; configureLogging reads it to pick the debug logging
	 * configuration.
	 */
	private static boolean																debugMode		= false;

	/**
	 * Cleared by -DISABLEKEEPALIVE; read through isKeepAliveEnabled.
	 */
	private static boolean																keepAliveEnabled	= true;

	/**
	 * Cleared by -DISABLEPOLLING; read through isPollingEnabled.
	 */
	private static boolean																pollingEnabled	= true;
	
	/**
	 * Set by -TEST; read through isTestMode.
	 */
	private static boolean																testMode		= false;

	/**
	 * Cleared by -NOUDP in main, and later cleared again by every branch of the application type
	 * switch in createDirectories.
	 */
	private static boolean																udpEnabled		= true;

	/** The logger instance. */
	private static final Logger															log				= Logger
																												.getLogger(USW800Application.class);

	/**
	 * Null unless a -MONITORFILE= argument was given; holds the text after the first equals sign.
	 */
	private static String																monitorFile				= null;

	/**
	 * Null unless a -MONITORPARAMS= argument was given.
	 */
	private static String																monitorParams			= null;

	/** Localized Resources. */
	public static final LocalizedResources												i18nResources	=
																												LocalizedResources
																														.getInstance("resource.i18n.usw800"
																																+ LanguagePrefs
																																		.getInstance()
																																		.getLanguage());

	/**
	 * Initializes Logging.
	 */
	public static void configureLogging(final Class<?> runClass)
	{
		// Initial configuration, loaded from the classpath URL relative to runClass.
		configureLogging(runClass, false);

	}

	/**
	 * Initializes Logging.
	 */
	public static void configureLogging(final Class<?> runClass,
			final boolean reinit)
	{
		// The debug or normal XML file is chosen from debugMode, so this must run after main has
		// parsed its arguments; createDirectories calls it first with reinit false and then with
		// reinit true once the home directory is final.
		if(isDebug())
		{
			if(!reinit)
			{
				Log4JConfigurator.initFromUrl(runClass.getResource("/config/xmllog4jconfig_debug.xml"));
			}
			else
			{
				Log4JConfigurator.reinitFromResource("/config/xmllog4jconfig_debug.xml");
			}
		}
		else
		{
			if(!reinit)
			{
				Log4JConfigurator.initFromUrl(runClass.getResource("/config/xmllog4jconfig.xml"));
			}
			else
			{
				Log4JConfigurator.reinitFromResource("/config/xmllog4jconfig.xml");
			}
		}
	}

	/**
	 * Return the Instance of the running USW800Application
	 * 
	 * @return Instance.
	 */
	public static USW800Application getInstance()
	{
		// Goes through the context holder on every call; with the lazy singleton scope the bean is
		// created on the first request and the same instance is returned afterwards.
		final ApplicationContext context = ApplicationContextHolder
				.getInstance().getContext();
		return context.getBean(USW800Application.class);
	}

	/**
	 * @return Returns the monitorFile.
	 */
	public static String getMonitorFile()
	{
		return monitorFile;
	}

	/**
	 * @return Returns the monitorParams.
	 */
	public static String getMonitorParams()
	{
		return monitorParams;
	}

	/**
	 * Loads all Configuration.
	 */
	private static void initConfiguration()
	{
		final SplashScreen splash = SplashScreen.getInstance();
		// Each init step sets a splash status text and then advances the splash counter once.
		splash.setStatus("Reading Configuration...");
		UswConfigFileHandler.getInstance().init();
		splash.incrementCounter();
	}

	/**
	 * Inits spring if it is not already inited.
	 */
	private static void initSpring()
	{
		final SplashScreen splash = SplashScreen.getInstance();
		splash.setStatus("Init Spring Framework...");
		// The returned holder is discarded; the call is made only so the holder and its context
		// get created.
		ApplicationContextHolder.getInstance();
		splash.incrementCounter();
	}

	/**
	 * Sets the jaas.config system property to the configuration matching the
	 * current application type.
	 */
	private static void initJaas()
	{
		final SplashScreen splash = SplashScreen.getInstance();
		splash.setStatus("Init JAAS...");
		URL url = null;

		// Only the compact plus type uses jaas.conf; nano, mini and any other type fall through to
		// jaas_mini.conf.
		switch (ApplicationType.getCurrent())
		{
			case UFOCOMPACTPLUS:
				url = USW800Application.class.getResource("/config/jaas.conf");
				break;
			case UFONANO:
			case UFOMINI:
			default:
				url = USW800Application.class.getResource("/config/jaas_mini.conf");
				break;
		}
		
		
		// getResource returns null when the file is not on the classpath, so the chosen
		// configuration file must be packaged with the application.
		System.setProperty("java.security.auth.login.config", url.toString());
		splash.incrementCounter();
	}
	
	/**
	 * Inits the USW800ExtensionRegistry.
	 */
	private static void initProtobuf()
	{
		final SplashScreen splash = SplashScreen.getInstance();
		splash.setStatus("Init Protobuf...");
		// The registry is requested only to build it during startup; the result is not kept.
		ExtensionRegistryProvider.getExtensionRegistry();
		splash.incrementCounter();
	}

	/**
	 * Loads all UFO mini related definitions.
	 */
	private static void initMiniDefinitions()
	{
		// The splash counter advances here only for the mini type, so the number of steps shown
		// differs between application types.
		if(ApplicationType.UFOMINI.equals(ApplicationType
				.getCurrent()))
		{
			final SplashScreen splash = SplashScreen.getInstance();
			splash.setStatus("Init UfoMiniTypeDefinitionManager...");
			CarrierTypeManager.getInstance();
			splash.incrementCounter();
		}
	}

	/**
	 * Return debugMode.
	 * 
	 * @return debugMode.
	 */
	public static boolean isDebug()
	{
		return debugMode;
	}

	/**
	 * Is KeepAlive enabled?
	 * 
	 * @return keepAliveEnabled.
	 */
	public static boolean isKeepAliveEnabled()
	{
		return keepAliveEnabled;
	}
	
	/**
	 * Is Polling enabled?
	 * 
	 * @return pollingEnabled.
	 */
	public static boolean isPollingEnabled()
	{
		return pollingEnabled;
	}

	public static boolean isTestMode()
	{
		return testMode;
	}

	/**
	 * Falls back to English if the language of the default locale is not
	 * supported.
	 */
	private static void setDefaultLocale()
	{
		// Only the language part is compared; for example a default of de_AT stays as it is, while
		// pt_BR is replaced by English.
		final String currentLanguage = Locale.getDefault().getLanguage();

		// check supported languages
		if(!(currentLanguage.equals(Locale.GERMAN.getLanguage())
				|| currentLanguage.equals(Locale.FRENCH.getLanguage())
				|| currentLanguage.equals(Locale.ITALIAN.getLanguage())
				|| currentLanguage.equals(LocaleSuffixes.spanishLocale.getLanguage())
				|| currentLanguage.equals(Locale.ENGLISH.getLanguage())))
		{
			Locale.setDefault(Locale.ENGLISH);
		}
	}

	/**
	 * Main Entry Point To Application.
	 * Parameter:
	 * -DEBUG: Turn on debugging
	 * -DISABLEKEEPALIVE: Disable KeepAlive
	 * -DISABLEPOLLING: Disable polling
	 * -NOUDP: Disable UDP
	 * -TEST: Enable test mode
	 * -MONITORFILE=...: Monitor file
	 * -MONITORPARAMS=...: Monitor parameters
	 * 
	 */
	public static void main(final String[] args)
	{
		setDefaultLocale();

		// The flag arguments match case-insensitively, while the two prefix arguments are
		// case-sensitive; unknown arguments are ignored. For example -MONITORFILE=a=b stores a=b,
		// because substring starts after the first equals sign.
		for(final String arg : args)
		{
			if("-DEBUG".equalsIgnoreCase(arg))
			{
				debugMode = true;
			}
			else if("-TEST".equalsIgnoreCase(arg))
			{
				testMode = true;
			}
			else if("-NOUDP".equalsIgnoreCase(arg))
			{
				udpEnabled = false;
			}
			else if("-DISABLEKEEPALIVE".equalsIgnoreCase(arg))
			{
				keepAliveEnabled = false;
			}
			else if("-DISABLEPOLLING".equalsIgnoreCase(arg))
			{
				pollingEnabled = false;
			}
			else if(arg.startsWith("-MONITORFILE="))
			{
				monitorFile = arg.substring(arg.indexOf('=') + 1);
			}
			else if(arg.startsWith("-MONITORPARAMS="))
			{
				monitorParams = arg.substring(arg.indexOf('=') + 1);
			}
		}

		// The log file names come from the localized resources and are placed in system properties
		// before createDirectories configures logging.
		System.setProperty("usw800.logfile",
				i18nResources.getString("usw800.logfile"));
		System.setProperty("usw800.comm.logfile",
				i18nResources.getString("usw800.comm.logfile"));
		
		// createDirectories configures logging, may show the startup type dialog and sets the
		// current application type, so the splash screen, JAAS and mini setup that switch on that
		// type must come after it.
		createDirectories();
		

		showSplash();

		// Spring starts before JAAS and the mini definitions, and before the frame, which reaches
		// beans through the context.
		initSpring();
		initJaas();
		initMiniDefinitions();
		
		log.info("");
		log.info("=======================================================================");
		log.info("=======================================================================");
		log.info("  USW800 Application Start");
		log.info("=======================================================================");
		log.info("=======================================================================");
		log.info("");

		// Uncaught exceptions are routed to the logger only from here on; failures in the earlier
		// steps are not covered.
		ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(new UncaughtExceptionLogger());
		
		// Configuration files are read only after Spring is up and the application type is known.
		initConfiguration();

		// The locale is applied again after the configuration is loaded, so language settings read
		// from it take effect before the frame starts.
		LanguagePrefs.getInstance().applyLocale();
				
		initProtobuf();
		// Control passes to the frame; main returns after this call.
		USW800Frame.getInstance().startup();

	}

	private static void createDirectories()
	{
		// The working directory's last path element becomes part of the root path, so
		// installations run from differently named folders get separate data trees.
		final String userDir = System.getProperty("user.dir");
		final String userHome = System.getProperty("user.home");
		
		// Root is user.home joined with the localized rootdir and usw800dir names and the working
		// directory's name; for example user.dir /opt/tools/usw gives a last element of usw.
		final Path usw800RootDir = Paths.get(userHome, i18nResources.getString("rootdir"), 
				i18nResources.getString("usw800dir"), new File(userDir).getName());
		
		// Every directory step below ends the process with status -1 if creation or the
		// writability check fails, since the application cannot run without these folders.
		if (!Files.exists(usw800RootDir))
		{
			try
			{
				Files.createDirectories(usw800RootDir);
			}
			catch (Exception e)
			{
				log.fatal("Unable to create directory:" + usw800RootDir.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}

		if (!Files.isWritable(usw800RootDir))
		{
			log.fatal("Unable to write to directory:" + usw800RootDir.toString() + ". Cause: Insufficient file access privileges!?");
			System.exit(-1);
		}
		
		// Shared directory below the root, used for settings common to all application types.
		final Path sharedDir = usw800RootDir.resolve(i18nResources.getString("usw800Shared"));
		
		if(!Files.exists(sharedDir))
		{
			try
			{
				Files.createDirectories(sharedDir);
			}
			catch (Exception e)
			{
				log.fatal("Unable to create directory:" + sharedDir.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		if (!Files.isWritable(sharedDir))
		{
			log.fatal("Unable to write to directory:" + sharedDir.toString() + ". Cause: Insufficient file access privileges!?");
			System.exit(-1);
		}
		
		// The plus directory is treated as a marker for first use of this layout: files are moved
		// into it only in the run that creates it.
		final Path plusBaseDir = usw800RootDir.resolve(i18nResources.getString("usw800HomePlus"));
		
		if (!Files.exists(plusBaseDir))
		{
			try
			{
				Files.createDirectories(plusBaseDir);
				
				if (!Files.isWritable(plusBaseDir))
				{
					log.fatal("Unable to write to directory:" + plusBaseDir.toString() + ". Cause: Insufficient file access privileges!?");
					System.exit(-1);
				}
				
				// Move the files lying directly in the root directory into the plus directory
				try
				{
					// preVisitDirectory delegates to filterDirectory, which continues into the
					// root itself but returns SKIP_SUBTREE for every subdirectory, so only files
					// lying directly in the root are visited and moved.
					Files.walkFileTree(usw800RootDir, new SimpleFileVisitor<Path>()
					{
						
						public FileVisitResult filterDirectory(Path dir, BasicFileAttributes attrs) throws IOException
						{
							if(dir.equals(usw800RootDir))
							{
								return super.preVisitDirectory(dir, attrs);
							}
							else
							{
								return FileVisitResult.SKIP_SUBTREE;
							}
						}

						@Override
						public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
						{
							return moveFile(file, attrs);
						}

						
						public FileVisitResult moveFile(Path file, BasicFileAttributes attrs) throws IOException
						{
							// The target keeps the file name relative to the root, inside the plus
							// directory; REPLACE_EXISTING overwrites a file of the same name
							// there.
							Files.move(file, plusBaseDir.resolve(usw800RootDir.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
		                    return FileVisitResult.CONTINUE;
						}
						
						@Override
						public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
						{
							return filterDirectory(dir, attrs);
						}
					});
				}
				catch (IOException e)
				{
					// A failed move is only logged and startup continues, so some files may stay
					// in the root while others were moved.
					log.error("USW800Application.main(...): ", e);
				}
			}
			catch (Exception e)
			{
				log.fatal("Unable to create directory:" + plusBaseDir.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		
		}
		
		// Checked again here because the block above runs only when the directory had to be
		// created; a pre-existing plus directory is checked only at this point.
		if (!Files.isWritable(plusBaseDir))
		{
			log.fatal("Unable to write to directory:" + plusBaseDir.toString() + ". Cause: Insufficient file access privileges!?");
			System.exit(-1);
		}
		
		// Reports and doc subfolders are created under each type directory; the same pattern
		// repeats for the mini and nano directories.
		final Path plusBaseDirReports = plusBaseDir.resolve("reports");
		
		if (!Files.exists(plusBaseDirReports))
		{
			try
			{
				Files.createDirectories(plusBaseDirReports);
			}
			catch (IOException e)
			{
				log.error("Unable to create directory:" + plusBaseDirReports.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		final Path plusBaseDirDoc = plusBaseDir.resolve("doc");
		
		if (!Files.exists(plusBaseDirDoc))
		{
			try
			{
				Files.createDirectories(plusBaseDirDoc);
			}
			catch (IOException e)
			{
				log.error("Unable to create directory:" + plusBaseDirDoc.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		// Mini directory, handled like the plus directory but without moving any files into it.
		final Path miniBaseDir = usw800RootDir.resolve(i18nResources.getString("usw800HomeMini"));
		
		if (!Files.exists(miniBaseDir))
		{
			try
			{
				Files.createDirectories(miniBaseDir);
			}
			catch (Exception e)
			{
				log.fatal("Unable to create directory:" + miniBaseDir.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		
		}
		
		if (!Files.isWritable(miniBaseDir))
		{
			log.fatal("Unable to write to directory:" + miniBaseDir.toString() + ". Cause: Insufficient file access privileges!?");
			System.exit(-1);
		}
		
		final Path miniBaseDirReports = miniBaseDir.resolve("reports");
		
		if (!Files.exists(miniBaseDirReports))
		{
			try
			{
				Files.createDirectories(miniBaseDirReports);
			}
			catch (IOException e)
			{
				log.error("Unable to create directory:" + miniBaseDirReports.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		final Path miniBaseDirDoc = miniBaseDir.resolve("doc");
		
		if (!Files.exists(miniBaseDirDoc))
		{
			try
			{
				Files.createDirectories(miniBaseDirDoc);
			}
			catch (IOException e)
			{
				log.error("Unable to create directory:" + miniBaseDirDoc.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		// Nano directory, created and checked the same way; it is also the default home for types
		// other than plus and mini.
		final Path nanoBaseDir = usw800RootDir.resolve(i18nResources.getString("usw800HomeNano"));
		
		if (!Files.exists(nanoBaseDir))
		{
			try
			{
				Files.createDirectories(nanoBaseDir);
			}
			catch (Exception e)
			{
				log.fatal("Unable to create directory:" + nanoBaseDir.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		
		}
		
		if (!Files.isWritable(nanoBaseDir))
		{
			log.fatal("Unable to write to directory:" + nanoBaseDir.toString() + ". Cause: Insufficient file access privileges!?");
			System.exit(-1);
		}
		
		final Path nanoBaseDirReports = nanoBaseDir.resolve("reports");
		
		if (!Files.exists(nanoBaseDirReports))
		{
			try
			{
				Files.createDirectories(nanoBaseDirReports);
			}
			catch (IOException e)
			{
				log.error("Unable to create directory:" + nanoBaseDirReports.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		final Path nanoBaseDirDoc = nanoBaseDir.resolve("doc");
		
		if (!Files.exists(nanoBaseDirDoc))
		{
			try
			{
				Files.createDirectories(nanoBaseDirDoc);
			}
			catch (IOException e)
			{
				log.error("Unable to create directory:" + nanoBaseDirDoc.toString() + ". Cause: Insufficient file access privileges!?", e);
				System.exit(-1);
			}
		}
		
		// usw800.home points at the shared directory only for this first logging setup, and is
		// then reset to the root before the shared config is read.
		System.setProperty("usw800.home", sharedDir.toFile().getAbsolutePath());
		configureLogging(USW800Application.class, false);
		
		System.setProperty("usw800.home", usw800RootDir.toFile().getAbsolutePath());
		System.setProperty("usw800.home.shared", sharedDir.toFile().getAbsolutePath());

		// Shared configuration and language are loaded before the optional type selection dialog,
		// so that dialog already uses the stored language.
		SharedConfig.getInstance().init();
		LanguagePrefs.getInstance().applyLocale();
		
		// The startup type dialog appears only when the boot preferences ask for it; cancelling it
		// ends the process there.
		if(BootPrefs.getInstance().getShowTypeSelectionAtStartup() == true)
		{
			showEnvironmentInfo();
		}
		
		
		// The boot preference type decides where home, reports and doc point. Plus and mini get
		// their own directories, every other type uses the nano ones, and all three branches clear
		// udpEnabled.
		switch (BootPrefs.getInstance().getType())
		{
			case UFOCOMPACTPLUS:
				System.setProperty("usw800.home", plusBaseDir.toFile().getAbsolutePath());
				System.setProperty("usw800.home.reports", plusBaseDirReports.toFile().getAbsolutePath());
				System.setProperty("usw800.home.doc", plusBaseDirDoc.toFile().getAbsolutePath());
				
				USW800Application.udpEnabled = false;
				break;
			case UFOMINI:
				System.setProperty("usw800.home", miniBaseDir.toFile().getAbsolutePath());
				System.setProperty("usw800.home.reports", miniBaseDirReports.toFile().getAbsolutePath());
				System.setProperty("usw800.home.doc", miniBaseDirDoc.toFile().getAbsolutePath());
				
				USW800Application.udpEnabled = false;
				break;
			default:
				System.setProperty("usw800.home", nanoBaseDir.toFile().getAbsolutePath());
				System.setProperty("usw800.home.reports", nanoBaseDirReports.toFile().getAbsolutePath());
				System.setProperty("usw800.home.doc", nanoBaseDirDoc.toFile().getAbsolutePath());
				
				USW800Application.udpEnabled = false;
				break;
		}
		
		// The current application type is fixed from the boot preferences, then logging is
		// reinitialized now that usw800.home points at the type directory.
		ApplicationType.setCurrent(BootPrefs.getInstance().getType());
		configureLogging(USW800Application.class, true);
		
		// The handler is created only for its side effects; the instance is not kept.
		new BuildDateFileHandler(ConfigPaths.buildInfoName);
	}

	private static void showEnvironmentInfo()
	{
		final Usw800EnvironmentInfoService service = new Usw800EnvironmentInfoService();
		// The dialog is passed a new environment info service; when setVisible returns,
		// isConfirmed tells whether the user accepted.
		final StartupModeDialog dialog = new StartupModeDialog(service);
		
		dialog.setVisible(true);
		// Any result other than a confirmation ends the process with status 1.
		if(!dialog.isConfirmed())
		{
			System.exit(1);
		}
	}

	/**
	 * Shows the Splash Screen to the user.
	 */
	private static void showSplash()
	{
		final String version = BuildInfo.getInstance().getBuildVersion().getGuiString(null);

		// A version counts as a release only if it is three dot-separated numbers, so 2.4.1 uses
		// the release image and 2.4.1-SNAPSHOT the development image.
		final boolean isReleaseVersion = version.matches("^\\d+\\.\\d+\\.\\d+$");
		final String prefixedVersion = "Version " + version;

		// Each type picks its splash image key from the localized resources; nano and any unlisted
		// type share the nano images.
		switch (ApplicationType.getCurrent())
		{
			case UFOCOMPACTPLUS:
				SplashScreen
						.create("/" + (isReleaseVersion ? i18nResources.getString("usw800.compactplus.splash.image") : i18nResources
								.getString("usw800.compactplus.dev.splash.image")),
								prefixedVersion, 1000, 15);
				break;
			case UFOMINI:
				SplashScreen
						.create("/" + (isReleaseVersion ? i18nResources.getString("usw800.miniplus.splash.image") : i18nResources
								.getString("usw800.miniplus.dev.splash.image")),
								prefixedVersion, 1000, 15);
				break;
			case UFONANO:
			default:
				SplashScreen
						.create("/" + (isReleaseVersion ? i18nResources.getString("usw800.nano.splash.image") : i18nResources
								.getString("usw800.nano.dev.splash.image")),
								prefixedVersion, 1000, 15);
				break;
		}

	}

	/**
	 * Stored by Spring through setApplicationContext.
	 */
	private ApplicationContext															applicationContext;

	/**
	 * Pool of up to fifty threads behind dispatch, also used by resolveAction for its delayed
	 * close, reconnect and dialog tasks.
	 */
	private final Executor																executor		= ThreadPools
																												.createPool(50, "Global");

	/**
	 * Only the most recently started engine is tracked; start and restart cancel and wait for it
	 * before replacing it.
	 */
	private ConnectEngineThread															connectEngineThread;

	/**
	 * USW800Frame Idle in online mode.
	 */
	private IdleCleanupThread															idleCleanupThread;

	
	/**
	 * The error policy of this communication manager is swapped during file transfers and restored
	 * to the application singleton afterwards.
	 */
	@Inject
	Demultiplexer																		commManager;

	@Inject
	private GuiUpdater																	guiEndDisabler;

	/**
	 * Interface which is used for publishing of system events.
	 */
	@Inject
	private ISystemEventPublisher														systemEventPublisher;

	/**
	 * Standard constructor.
	 */
	protected USW800Application()
	{
		super();
	}

	/**
	 * Starts the idle cleanup thread if it is not already running.
	 * 
	 * @param isDisconnect
	 *            Change the UI to show an disconnected state.
	 */
	public void startIdleThread(final boolean isDisconnect)
	{
		// On a disconnect, a running connect engine is cancelled and awaited first, so cleanup
		// never overlaps an active connect.
		if(isDisconnect
				&& connectEngineThread != null
				&& connectEngineThread.isAlive())
		{
			connectEngineThread.cancel();
			waitForConnectEngine();
		}
		
		// A new cleanup thread is started only when none exists or the previous one has ended; a
		// still-running one is left to finish.
		if(idleCleanupThread == null || idleCleanupThread.isAlive() == false)
		{
			idleCleanupThread = new IdleCleanupThread();
			idleCleanupThread.start();
		}
	}

	@Lookup
	protected DeviceReadDialog getDeviceReadDialog()
	{
		return null;
	}

	/**
	 * 
	 * @return whether a connection to a device should be established
	 */
	public boolean confirmDeviceRead()
	{
		boolean connectTo = false;
		
		// Mini always goes through demux discovery; nano uses the device read dialog with a port
		// choice; every other type uses the read dialog and may then open discovery or favorites.
		switch (ApplicationType.getCurrent())
		{
			case UFOMINI:
				DemuxDiscoveryController.getInstance().setDialogVisible(true, false);
				// A connection is made only if the discovery dialog is no longer active once
				// setDialogVisible returns.
				connectTo = !DemuxDiscoveryController.getInstance().isActive();
				break;
			case UFONANO:
				final DeviceReadDialog deviceReadDialog = getDeviceReadDialog();
				connectTo = deviceReadDialog.showAndGetResult() == JOptionPane.YES_OPTION;
				if(connectTo)
				{
					// Confirming on nano fixes the remote device to UFX800, the connection to the
					// serial line and stores the chosen serial port name.
					ComPortName serial = deviceReadDialog.getSelectedPort();
					// Confirming on nano fixes the remote device to UFX800 and the connection type
					// to serial, and stores the selected port's name.
					UswPreferences.getInstance().setRemoteDevice(DeviceModel.UFX800);
					UswPreferences.getInstance().setConnectionType(ConnectionType.SERIAL);
					SerialPrefs.getInstance().setCurrentPortName(serial.getName());
				}
				break;
			default:
				connectTo = getDeviceReadDialog().showAndGetResult() == JOptionPane.YES_OPTION;
				// The remote device is checked after the dialog, so a UFX800 chosen there still
				// leads to demux discovery, and FAVORITES to the favorites dialog.
				if(connectTo && USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.UFX800))
				{
					DemuxDiscoveryController.getInstance().setDialogVisible(true, false);
					connectTo = !DemuxDiscoveryController.getInstance().isActive();
				}
				else if(connectTo && USW800Frame.getInstance().getRemoteDevice().equals(DeviceModel.FAVORITES))
				{
					connectTo = openFavorites();
				}
				break;
		}
		
		return connectTo;
	}
	
	public boolean openFavorites()
	{		
		// Forces the remote device to FAVORITES before opening the dialog; the result is true only
		// when the dialog reports that nothing was discovered.
		UswPreferences.getInstance().setRemoteDevice(DeviceModel.FAVORITES);
		FavoriteManagementController.getInstance().setDialogVisible(true);
		FavoriteManagementController.getInstance().setExpertMode(false);
		return !FavoriteManagementController.getInstance().getDiscovered();
		
	}

	/**
	 * Dispatch a runnable on the global executor.
	 * 
	 */
	@Override
	public void dispatch(final Runnable runnable)
	{
		// Runnables go to the shared global pool, so they run asynchronously and in no guaranteed
		// order.
		executor.execute(runnable);
	}

	@Lookup
	protected ApplicationMenuController getApplicationMenuControllerService()
	{
		return null;
	}

	/**
	 * Return the ConnectEngineThread.
	 * 
	 * @return Returns the connectEngineThread.
	 */
	public ConnectEngineThread getConnectEngineThread()
	{
		return connectEngineThread;
	}

	/**
	 * Is the user.dir writable.
	 * 
	 * @return writable.
	 */
	public boolean isUserDirWritable()
	{

		// Stays false when user.dir is not an existing directory; otherwise the result is the
		// directory's canWrite flag.
		boolean writable = false;

		final File userDir = new File(System.getProperty("user.dir"))
				.getAbsoluteFile();
		if(userDir.isDirectory())
		{
			writable = userDir.canWrite();
		}

		return writable;
	}

	/**
	 * Starts a new connect engine after cancelling a running one.
	 * 
	 * @param directMode
	 *            Passed to the connect engine as its direct mode: if set, the
	 *            engine binds the device to the open system's carriers (the
	 *            reconnect, System > Write) instead of reading the system anew,
	 *            and runs on the calling thread.
	 */
	@SuppressFBWarnings("RU_INVOKE_RUN")
	public void startConnectEngine(final boolean directMode)
	{

		// A running engine is cancelled and waited for so that two engines never run at the same
		// time.
		if(connectEngineThread != null && connectEngineThread.isAlive())
		{
			connectEngineThread.cancel();
			waitForConnectEngine();
		}

		connectEngineThread = new ConnectEngineThread(directMode);
		// Listeners hear of the start before the engine runs, in both direct and threaded mode.
		systemEventPublisher
				.publish(new SystemEvent(
						SystemEvent.SystemEventType.CONNECT_ENGINE_THREAD_START));

		if (directMode)
		{
			// With directMode set, run() executes on the caller's thread, so this method
			// returns only after the engine has finished.
			connectEngineThread.run();
		}
		else
		{
			connectEngineThread.start();
		}
	}

	/**
	 * KeepAlive failed, an error dialog is shown to tell the user about the connection loss.
	 * @param timeout - Elapsed Time since last message
	 * @return CANCEL_THREAD
	 */
	@Override
	public TimeoutPolicy.Action resolveAction(long timeout)
	{
		// Shows an error status at once, then schedules the disconnect and the dialog on the pool
		// so the calling communication thread is not blocked.
		USW800Frame
				.getInstance()
				.showStatus(
						USW800Frame.messages
								.getString("keepalive.status"),
						SeverityDialogFactory.Severity.SEV_ERROR);

		final Runnable delayedClose = new Runnable()
		{

			@Override
			public void run()
			{
				log.debug("USW800Application.keepAliveFailed(...): Closing connection...");

				startIdleThread(true);

			}
		};
		// The disconnect runs on the pool; startIdleThread(true) cancels any connect engine and
		// starts idle cleanup.
		executor.execute(delayedClose);

		final StringBuilder message = new StringBuilder();
		message.append(USW800Frame.messages.getString("keepalive.message1"));
		message.append("\n\n");
		message.append(USW800Frame.messages.getString("keepalive.message2"));
		message.append('\n');
		message.append(USW800Frame.messages.getString("keepalive.message3"));
		message.append('\n');
		message.append(USW800Frame.messages.getString("keepalive.message4"));
		message.append('\n');
		message.append(USW800Frame.messages.getString("keepalive.message5"));
		message.append("\n\n");

		// With a custom options array the sheet result is the index of the pressed button, so the
		// first option maps to YES_OPTION (0), the second to NO_OPTION (1) and the third to
		// CANCEL_OPTION (2).
		final String[] options = { USW800Frame.messages.getString("keepalive.option1"),
				USW800Frame.messages.getString("keepalive.option2"),
				USW800Frame.messages.getString("keepalive.option3") };


		final SheetCallback callback = new SheetCallback()
		{

			@Override
			public void resultChosen(final int result)
			{
				// YES reconnects, NO closes the system, and cancel or closing the sheet only
				// refreshes the GUI.
				switch (result)
				{
					case JOptionPane.YES_OPTION:
					{
						final Runnable delayOpen = new Runnable()
						{

							@Override
							public void run()
							{

								try
								{
									// Waits a moment before reconnecting; an interrupt is
									// swallowed and the reconnect still follows.
									Thread.sleep(1500);
								}
								catch(final InterruptedException e)
								{
								}
								// try to reconnect device
								startConnectEngine(true);
								// Runs after the direct-mode engine has finished, because direct
								// mode runs on this pool thread.
								BusyCursor.hideBusy(USW800Frame.getInstance()
										.getRootPane());
							}
						};
						executor.execute(delayOpen);

					}
						break;
					case JOptionPane.NO_OPTION:
					{
						final Runnable delayedNew = new Runnable()
						{

							@Override
							public void run()
							{
								// Closes the open system through the menu controller bean, which
								// the @Lookup method fetches fresh.
								getApplicationMenuControllerService().closeSystem();
							}
						};
						executor.execute(delayedNew);

					}
						break;
					case JOptionPane.CANCEL_OPTION:
					default:
						// Only the GUI state is refreshed; the connection was already closed by
						// the delayed close task.
						guiEndDisabler.update();
						break;
				}
			}
		};

		final Runnable dialogRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				// The message type is error and the pane is given YES_NO_OPTION, but the three
				// supplied options define the buttons.
				final JOptionPane pane = new JOptionPane(message.toString(),
						JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION,
						null, options);

				USW800Frame.getInstance().showOptionSheet(pane, callback);
			}
		};

		executor.execute(dialogRunnable);
		// The communication layer is told to cancel the thread that reported the timeout.
		return TimeoutPolicy.Action.CANCEL_THREAD;
	}

	/**
	 * Restarts the connect engine, cancelling a running one first.
	 */
	public void restartConnectEngine()
	{
		// Cancels and awaits any running engine before a new one replaces the field.
		if(connectEngineThread != null && connectEngineThread.isAlive())
		{
			connectEngineThread.cancel();
			waitForConnectEngine();
		}

		// Unlike startConnectEngine, a restart never binds the open system (direct mode): it
		// always reads the system anew with FirmwareCheckMode.TRUE, on a new thread.
		connectEngineThread = new ConnectEngineThread(
				ConnectEngine.FirmwareCheckMode.TRUE);
		// Listeners hear of the restart through the same start event that startConnectEngine
		// publishes.
		systemEventPublisher
				.publish(new SystemEvent(
						SystemEvent.SystemEventType.CONNECT_ENGINE_THREAD_START));
		connectEngineThread.start();
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		// Stored by Spring when the bean is set up.
		this.applicationContext = applicationContext;
	}

	/**
	 * Shows the software update dialog for a file.
	 * 
	 * @param file
	 *            The file to transfer.
	 * @return {@code false} if the update was allowed or the connection was
	 *         lost.
	 */
	public boolean transferFile(@Nullable final File file)
	{
		// Dialog for callback
		final SoftwareUpdateController dialog = new SoftwareUpdateController(file);

		// Listen on comm service to catch connection loss
		final KeepAliveFailedHandler connectionLost = new KeepAliveFailedHandler(
				dialog);
		// While the dialog is open, connection loss goes to the handler instead of the
		// application, so a failed keep-alive marks the transfer rather than opening the reconnect
		// dialog.
		commManager.setOption(new ErrorPolicyOption(connectionLost));
		// Show dialog
		dialog.setVisible(true);
		// Get result
		boolean updateAllowed = dialog.isUpdateAllowed();
		// Close dialog and restore the default listener
		try
		{
			dialog.dispose();
		}
		finally
		{
			// The default error policy is restored even if dispose throws, and a lost connection
			// forces the result to false.
			boolean failed = connectionLost.isFailed();
			commManager.setOption(new ErrorPolicyOption(USW800Application
					.getInstance()));
			if(failed)
			{
				updateAllowed = true;
			}
		}

		// True only when the update was not allowed and the connection stayed up; an allowed
		// update or a lost connection gives false.
		return !updateAllowed;
	}

	/**
	 * Wait for connectengine and idle thread to shutdown.
	 */
	public void shutdownThreads()
	{
		// Blocks until both tracked threads have ended; neither is cancelled here.
		waitForConnectEngine();
		waitForIdleThread();
	}

	/**
	 * Waits for the connect engine to finish.
	 */
	private void waitForConnectEngine()
	{
		if(connectEngineThread != null)
		{
			// Polls every 100 ms; an interrupt is swallowed, so the loop still runs until the
			// engine thread has ended.
			while (connectEngineThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(final InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Waits for idle thread to finish.
	 */
	private void waitForIdleThread()
	{
		if(idleCleanupThread != null)
		{
			// Same polling as for the connect engine, for the idle cleanup thread.
			while (idleCleanupThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(final InterruptedException e)
				{
				}
			}
		}
	}
	
	/**
	 * Same flow as transferFile, with the update read from a Spring resource; returns true only
	 * when the update was refused and no connection loss was reported.
	 */
	public boolean transferResource(final Resource resource)
	{
		// Dialog for callback
		final SoftwareUpdateController dialog = new SoftwareUpdateController(resource);

		// Listen on comm service to catch connection loss
		final KeepAliveFailedHandler connectionLost = new KeepAliveFailedHandler(
				dialog);
		// The connection loss handler replaces the application as error policy while this dialog
		// is shown.
		commManager.setOption(new ErrorPolicyOption(connectionLost));
		// Show dialog
		dialog.setVisible(true);
		// Get result
		boolean updateAllowed = dialog.isUpdateAllowed();
		// Close dialog and restore the default listener
		try
		{
			dialog.dispose();
		}
		finally
		{
			// Restores the application singleton as error policy; a reported failure turns the
			// result into false.
			boolean failed = connectionLost.isFailed();
			commManager.setOption(new ErrorPolicyOption(USW800Application
					.getInstance()));
			if(failed)
			{
				updateAllowed = true;
			}
		}

		return !updateAllowed;
	}
}
