/*
 * Signs a user in through the client's service, either with a login form body or with an external
 * auth token. Each method runs the call, takes the response body as the user record, and sets its
 * token field from the auth-token response header through ResponseUtils.
 */
package com.galvotor.api.utils;

import com.galvotor.api.ZCall;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;

import java.io.IOException;

import retrofit2.Response;

public class AuthUtils
{
    public static final String SIG_KEY = "sig";
    public static final String SALT_KEY = "salt";
    public static final String USER_ID_KEY = "user_id";
    public static final String KEY_ID_KEY = "key_id";

    public static UserDTO  login(Galvotor client, LoginForm form)
    {
        ZCall<UserDTO> call = client.getService().login(form.getBody());

        Response<UserDTO> response = call.run();

        UserDTO userDTO = response.body();
        userDTO.token = ResponseUtils.extractToken(response);
        // Credentials are copied back only when the form holds a non-empty value, so a blank form
        // field leaves whatever the server sent.
        if (!StringUtils.isEmpty(form.getEmail())) {
            userDTO.loginEmail = form.getEmail();
        }
        if (!StringUtils.isEmpty(form.getPassword())) {
            userDTO.password = form.getPassword();
        }

        return userDTO;
    }

    public static UserDTO login(Galvotor client, String janrainAuthToken) throws IOException {
        ZCall<UserDTO> call = client.getService().janrainLogin(janrainAuthToken);

        Response<UserDTO> response = call.run();

        UserDTO userDTO = response.body();
        userDTO.token = ResponseUtils.extractToken(response);

        return userDTO;
    }


}
