/*
 * Callbacks for choosing, editing or deleting a saved address, the last by its key.
 */
package com.renrira.emart.api;

import com.renrira.emart.data.Address;

public interface AddressAction {
    void selectAddress(Address address);

    void editAddress(Address address);

    void deleteAddress(Long addressPk);
}
