/*
 * Stand-in for the Amazon Cognito identity pool (aws_identity_pool), which cannot be had here: a
 * Robolectric shadow of the SDK's CognitoCachingCredentialsProvider that hands out plain session
 * credentials of its own instead of asking Cognito and STS for them, so no network call is made.
 * Named in src/test/resources/robolectric.properties.
 */
package com.amazonaws.auth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CognitoCachingCredentialsProvider.class)
public class ShadowCognitoCachingCredentialsProvider {

    @Implementation
    protected AWSSessionCredentials getCredentials() {
        return new BasicSessionCredentials("LOCALACCESSKEY", "local-secret-key", "local-session-token");
    }
}
