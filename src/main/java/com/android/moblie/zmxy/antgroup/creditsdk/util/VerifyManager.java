package com.android.moblie.zmxy.antgroup.creditsdk.util;

/**
 * The manager that the certification fetch tasks (FetchTask*) are handed; the project names only
 * its type.
 */
public class VerifyManager {
}
