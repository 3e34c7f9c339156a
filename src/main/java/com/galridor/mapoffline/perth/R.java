package com.galridor.mapoffline.perth;

public final class R {
}
