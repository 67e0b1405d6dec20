/*
 * Declares a public class with no members.
 */
package com.jallerel.attestation.helper;

public class AliPayFaceAuthenticationHelperbak {

}
