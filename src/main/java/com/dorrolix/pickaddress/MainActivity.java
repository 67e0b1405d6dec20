/*
 * Empty launcher activity; the pickaddress package's screen logic lives elsewhere.
 */
package com.dorrolix.pickaddress;

import android.app.Activity;

public class MainActivity extends Activity {

}
