/*
 * Contract for items exposing an int type, two title strings and a Date; TYPE_1 and TYPE_2 are
 * implicitly public static constants.
 */
package com.tormeVel.easymeasure.interf;

import java.util.Date;

public interface LatelyBeanParent {
    final static int TYPE_1 = 1;
    final static int TYPE_2 = 2;
    public int getType();
    public String getTitle1();
    public String getTitle2();
    public Date getTime();
}
