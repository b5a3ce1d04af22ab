// Stand-in for firebase-components ComponentContainer under its obfuscated name.
package h6;

public interface x_2 {
    <T> T get(Class<T> type);
}
