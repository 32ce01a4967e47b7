package com.veldenia.face_pnn;

public final class R {
}
