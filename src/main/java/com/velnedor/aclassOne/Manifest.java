package com.velnedor.aclassOne;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name formed from the app package com.velnedor.aclassOne.
         */
        public static final String C2D_MESSAGE="com.velnedor.aclassOne.permission.C2D_MESSAGE";
    }
}
