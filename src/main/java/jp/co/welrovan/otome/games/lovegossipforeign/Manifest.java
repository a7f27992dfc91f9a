/*
 * Exposes one custom permission name as a compile-time string constant for lookup.
 */
package jp.co.welrovan.otome.games.lovegossipforeign;

public final class Manifest {
    public static final class permission {
        /**
         * The value begins with the package name, followed by a permission suffix.
         */
        public static final java.lang.String C2D_MESSAGE = "jp.co.welrovan.otome.games.lovegossipforeign.permission.C2D_MESSAGE";
    }
}
