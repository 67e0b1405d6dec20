// Stand-in for the UnionPay plugin screen (com.unionpay.uppay): no payment can be made here; it returns pay_result "cancel",
// unless a test has set TEST_RESULT.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    /** For tests only: the pay_result to answer ("success", "fail" or "cancel"). */
    public static String TEST_RESULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", TEST_RESULT != null ? TEST_RESULT : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
