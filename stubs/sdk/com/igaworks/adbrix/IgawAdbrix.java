// Stand-in for IGAWorks' adbrix SDK: no server is reached; a purchase is logged under the tag
// "IgawAdbrix".
package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
            IgawCommerce.IgawPaymentMethod paymentMethod) {
        Log.i("IgawAdbrix", "purchase order=" + orderId + " " + product + " " + paymentMethod);
    }
}
