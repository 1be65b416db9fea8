/*
 * Empty model that implements the address contract's model interface and adds nothing to it.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {
}
