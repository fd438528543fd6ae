// Stand-in for the Facebook SDK: a successful login; the token and profile are then current.
package com.facebook.login;

public class LoginResult {
}
