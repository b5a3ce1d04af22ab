// Stand-in for an unidentified Google Play services client base class (compat.LegacyApiClient extends it).
package apiclient;

public class ApiClientBase {
}
