// Stand-in for firebase-components ComponentFactory under its obfuscated name.
package h6;

public interface e_2 {
    Object a(x_2 container);
}
