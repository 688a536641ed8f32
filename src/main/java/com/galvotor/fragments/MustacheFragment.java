package com.galvotor.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvotor.api.Galvotor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a custom-data entry (Router.showMustacheFragment: args "json", an object, and "template",
 * HTML) as an HtmlFragment page. Only plain variables are filled in: {{name}} escaped and
 * {{{name}}} as is; a missing name gives nothing.
 */
public class MustacheFragment extends HtmlFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "MustacheFragment";

    /**
     * Group 1 holds the third brace when there is one, and group 2 holds the name, which has no
     * braces or spaces. For example, "{{ title }}" gives the name "title", and "{{{body}}}" gives
     * group 1 "{".
     */
    private static final Pattern VARIABLE = Pattern.compile("\\{\\{(\\{?)\\s*([^{}\\s]+)\\s*\\}?\\}\\}");

    @Override
    public void loadPage() {
        Bundle args = getFragmentArgs();
        // The rendered HTML is put in the args before super.loadPage(), so the page gets the
        // result rather than the template.
        args.putString(CONTENT, render(args.getString("template"), args.getString("json")));

        super.loadPage();
    }

    public String render(String template, String json) {
        JsonObject data = Galvotor.GSON.fromJson(json, JsonObject.class);
        Matcher matcher = VARIABLE.matcher(template);
        StringBuffer html = new StringBuffer();

        while (matcher.find()) {
            JsonElement value = data.get(matcher.group(2));
            String text = "";

            if (value != null && !value.isJsonNull()) {
                // Strings come out without their JSON quotes. Arrays and objects are written as
                // their JSON text.
                text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            if (matcher.group(1).isEmpty()) {
                // Double braces escape the value, so "a<b" becomes "a&lt;b".
                text = TextUtils.htmlEncode(text);
            }

            // quoteReplacement keeps any "$" and "\" in the value literal; appendReplacement would
            // otherwise read them as group references.
            matcher.appendReplacement(html, Matcher.quoteReplacement(text));
        }
        matcher.appendTail(html);

        return html.toString();
    }
}
