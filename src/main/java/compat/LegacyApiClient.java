/*
 * Deprecated, final and empty subclass of ApiClientBase, adding no members.
 */
package compat;

import apiclient.ApiClientBase;

@Deprecated
public final class LegacyApiClient extends ApiClientBase {
}
