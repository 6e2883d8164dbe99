// Stand-in for the support library's Loader. The loaders that the stand-ins make are platform
// loaders (android.content.Loader) that carry this type.
package android.support.v4.content;

public interface Loader<D> {
}
