// Stand-in for Luban (top.zibin.luban), which no registry here serves: only what this app calls.
package top.zibin.luban;

/** Answers whether the image at path should be compressed; false hands the original file back. */
public interface CompressionPredicate {
    boolean apply(String path);
}
