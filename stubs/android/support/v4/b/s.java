// Stand-in for the support library's Loader under its obfuscated name. The loaders that the
// stand-ins make are platform loaders (android.content.Loader) that carry this type.
package android.support.v4.b;

public interface s {
}
