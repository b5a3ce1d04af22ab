// Stand-in for the unidentified runtime-permission helper library: its callback, under the obfuscated name ActPayment uses (a = granted, b = denied).
package e7;

public interface b_2 {
    void a();

    void b();
}
