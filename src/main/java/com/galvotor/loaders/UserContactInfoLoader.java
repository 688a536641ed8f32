package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one user's contact details and attaches that user's address; the result is cached so later
 * starts can redeliver it without querying again.
 */
public class UserContactInfoLoader extends AsyncTaskLoader<User> {
   private User user;

   private Config config;
   private long zId;

   // This attribute is used to determine when the configuration changes so that we can reload the UI
   final InterestingConfigChanges lastConfig = new InterestingConfigChanges();

   public UserContactInfoLoader(Config config, long zId) {
      super(config.getContext());

      this.config = config;
      this.zId = zId;
   }

   @Override
   public User loadInBackground() {
      // The query runs only once per loader; a cached user is returned as is, even after a content
      // or configuration change forces a load.
      if (user == null) {
         Map<String, Object> params = new HashMap<String, Object>();
         params.put("id", zId);
         params.put("query_type", UserQueryBuilder.QUERY_TYPE_LEADS);

         user = User.findByParams(config, UserQueryBuilder.LEAD_LIST_PROJECTION, params);

         Map<String, Object> addressParams = new HashMap<String, Object>();
         addressParams.put("z_id", zId);
         addressParams.put("z_type_id", DbConstants.TYPE_USER);
         // A user who is no lead is not found, and the section then shows nothing.
         if (user != null) {
            user.setAddress(Address.findByParams(config, addressParams));
         }
      }

      return user;
   }

   @Override
   public void deliverResult(User returnVal) {
      // Results that arrive after a reset or while stopped are dropped.
      if (isReset()) {
         return;
      }

      if (isStarted()) {
         super.deliverResult(returnVal);
      }
   }

   @Override
   protected void onStartLoading() {
      // A cached result is delivered at once, before any reload that may follow.
      if (user != null) {
         deliverResult(user);
      }

      // Called on every start so the stored configuration stays current, even when a reload is
      // already due.
      boolean configChange = lastConfig.applyNewConfig(getContext().getResources());
      if (takeContentChanged() || user == null || configChange) {
         forceLoad();
      }
   }

   @Override
   protected void onStopLoading() {
      // Attempt to cancel the current load task if possible.
      cancelLoad();
   }

   @Override
   public void onCanceled(User returnVal) {
      super.onCanceled(returnVal);
   }

   @Override
   protected void onReset() {
      super.onReset();

      // Ensure the loader is stopped
      onStopLoading();
   }
}
