/*
 * Deprecated, final and empty subclass of TaskClientBase, adding no members.
 */
package compat;

import taskclient.TaskClientBase;

@Deprecated
public final class LegacyTaskClient extends TaskClientBase {
}
