/*
 * Stand-in for the library top.zibin.luban (CompressionPredicate), written for this build because
 * no registry here serves it. It has only the member the app calls.
 */
package top.zibin.luban;

/**
 * Decides per source path whether it is compressed; false passes the source through untouched.
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
