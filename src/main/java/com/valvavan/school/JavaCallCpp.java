/*
 * Declares a native static method through which Java reports a successful purchase index to native
 * code.
 */
package com.valvavan.school;

public class JavaCallCpp {

    public JavaCallCpp(){
    }

    public native static void iapResultSuccess(int payIndex);

}
