/*
 * Authentication activity built on RecognizerActivity for MultiAuthenticator and
 * AuthenticationRequest, adding only the activity_auth layout through a final getLayoutId.
 */
package com.veldenia.smma.activity;

import com.veldenia.vvutils.R;

import sensory.AuthenticationRequest;
import sensory.FaceSessionListener;
import sensory.MultiAuthenticator;
import sensory.RecognizerActivity;

public class AuthActivity extends RecognizerActivity<MultiAuthenticator, AuthenticationRequest> implements FaceSessionListener {

    @Override
    protected final int getLayoutId(){
        return R.layout.activity_auth;
    }

}
