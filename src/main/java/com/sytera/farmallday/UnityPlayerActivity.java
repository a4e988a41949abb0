/*
 * Adds nothing, so it behaves exactly like UnityPlayerNativeActivity.
 */
package com.sytera.farmallday;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
