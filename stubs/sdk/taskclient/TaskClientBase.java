// Stand-in for an unidentified Google Play services task-client base class (compat.LegacyTaskClient extends it).
package taskclient;

public class TaskClientBase {
}
