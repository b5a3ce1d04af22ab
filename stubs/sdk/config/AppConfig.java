// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
package config;

/** Stands in for BackendRegistry. */
public interface AppConfig {
}
