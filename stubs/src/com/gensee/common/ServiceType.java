// Stand-in for the Gensee VOD SDK: the kind of Gensee service a room belongs to.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
