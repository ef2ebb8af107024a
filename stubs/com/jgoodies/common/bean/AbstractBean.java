// Stand-in for com.jgoodies.common.bean.AbstractBean of jgoodies-common 1.4.0; common 1.8 (needed by
// jgoodies-forms 1.8) holds the same behaviour under the name Bean.
package com.jgoodies.common.bean;

public abstract class AbstractBean extends Bean {

    private static final long serialVersionUID = 1L;
}
