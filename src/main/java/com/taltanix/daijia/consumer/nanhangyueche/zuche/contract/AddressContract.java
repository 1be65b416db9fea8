/*
 * Declares an empty CSCModel interface that has no methods to implement.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

public class AddressContract {
    public interface CSCModel {
    }
}
