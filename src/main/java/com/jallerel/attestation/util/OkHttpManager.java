/*
 * Declares a public class with no members.
 */
package com.jallerel.attestation.util;

public class OkHttpManager {
}
