/*
 * Holds the state of a post form: the post, the list of providers it may be shared to, and a map
 * of which provider names are checked. Checked state is keyed by name and kept apart from the
 * provider list, so replacing the list does not reset it.
 */
package com.galvotor.viewhelpers;

import com.galvotor.db.models.JanrainProvider;
import com.galvotor.db.models.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFormData
{
    private Post post;

    private List<JanrainProvider> providers;

    private Map<String, Boolean> checkedProviders = new HashMap<String, Boolean>();

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public List<JanrainProvider> getProviders() {
        return providers;
    }

    public void setProviders(List<JanrainProvider> providers) {
        this.providers = providers;
    }

    /**
     * Linear search by exact name that returns the first match or null. setProviders must be
     * called first, since providers starts null and iterating it would throw NullPointerException.
     */
    public JanrainProvider getProviderByName(String providerName)
    {
        for (JanrainProvider provider : providers) {
            if (provider.getName().equals(providerName)) {
                return provider;
            }
        }

        return null;
    }

    public void checkProvider(String providerName, boolean value)
    {
        // Calling this again with the same name overwrites the earlier value.
        checkedProviders.put(providerName, value);
    }

    public boolean isProviderChecked(String providerName)
    {
        Boolean value = checkedProviders.get(providerName);

        // A name that was never checked reads as false.
        return (value != null) ? value : false;
    }
}
