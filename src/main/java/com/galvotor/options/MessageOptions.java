/*
 * Sort settings for the message list, using the message model's sort options with the first one as
 * the default and no display names.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Message;

import java.util.List;

public class MessageOptions extends Options {
   public MessageOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Message.SORT_OPTIONS;
   }
}
