package com.fenvevo.merchant.helpers;

import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.kcProduct;

import java.util.regex.Pattern;

/**
 * Checks on the parcel barcodes typed or scanned as the description of the terminal's amounts.
 */
public final class BarcodeHelper {
    private BarcodeHelper() {
    }

    /** True when the whole text matches the barcode format. */
    public static boolean isValidBarcode(Pattern format, String barcode) {
        return barcode != null && format.matcher(barcode).matches();
    }

    /** True when an item of the current order already carries this barcode as its title. */
    public static boolean isBarcodeInOrder(String barcode) {
        OrderModel order = OrderModel.Instance();
        for (int i = 0; i < order.getCount(); i++) {
            OrderModel.ProductOrderItem item = order.getOrderItem(i);
            kcProduct product = item != null ? item.getProduct() : null;
            if (product != null && barcode.equals(product.getTitle())) {
                return true;
            }
        }
        return false;
    }
}
