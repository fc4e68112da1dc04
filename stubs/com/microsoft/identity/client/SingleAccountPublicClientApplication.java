/*
 * Stand-in for MSAL's single-account client application (com.microsoft.identity.client; see
 * PublicClientApplication): the type the framework's mail sign-in holds it under. The stand-in never creates
 * one (its creation always fails), so it has no members.
 */
package com.microsoft.identity.client;

public class SingleAccountPublicClientApplication {
}
