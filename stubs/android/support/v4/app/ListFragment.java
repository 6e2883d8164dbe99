// Stand-in for the support library's ListFragment under its plain name: the obfuscated stand-in
// aw answers both the obfuscated names and, through android.app.ListFragment, the plain ones.
package android.support.v4.app;

public class ListFragment extends aw {
}
