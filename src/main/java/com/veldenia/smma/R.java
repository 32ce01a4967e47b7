package com.veldenia.smma;

public final class R {
}
