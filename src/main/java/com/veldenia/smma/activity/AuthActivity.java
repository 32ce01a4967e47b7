package com.veldenia.smma.activity;

import com.veldenia.vvutils.R;

import sensory.Authenticator;
import sensory.AuthenticationRequest;
import sensory.FaceSessionListener;
import sensory.RecognizerActivity;

/**
 * Activity hosting an authentication session; it also receives face session callbacks.
 */
public class AuthActivity extends RecognizerActivity<Authenticator, AuthenticationRequest> implements FaceSessionListener {

    @Override
    protected final int getLayoutId(){
        return R.layout.activity_auth;
    }

}
