package com.dratadex.api.services.impl;

import com.dratadex.api.connector.DratadexAPIConnector;
import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.objects.user.User;
import com.dratadex.api.parser.UserParser;
import com.dratadex.api.services.DratadexAPIService;
import com.dratadex.api.services.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Implementation of the UserService
 *
 */
public class UserServiceImpl extends DratadexAPIService implements UserService {

   /**
    * Ends with "user_ids=" so IDs can be appended directly, comma separated.
    */
   private final static String GET_USER_URL = "/api/users/show.xml?user_ids=";
   private final static String CREATE_USER_URL = "/api/users/create.xml";

   /**
    * Public contructor with the DratadexAPIConnector
    * 
    * @param connector
    */
   public UserServiceImpl(DratadexAPIConnector connector) {
      super(connector);
   }

   /**
    * Creates a user with the given email, password, name, and timezone
    * 
    * @param newUser A new User object with the new user's information
    * @return A newly created User object
    * @throws DratadexAPIConnectorException
    */
   public User createUser(User newUser) throws DratadexAPIConnectorException {
      Map<String, String> parameters = UserParser.getParameters(newUser);

      Document userDocument = connector.makePostCallRtnDocument(CREATE_USER_URL, parameters);

      return UserParser.createUser(userDocument);
   }

   /**
    * Returns the authenticated user
    * 
    * @return The authenticated user
    * @throws DratadexAPIConnectorException
    */
   public User getCurrentUser() throws DratadexAPIConnectorException {
      // An empty ID list asks for the authenticated user; get(0) throws IndexOutOfBoundsException
      // if the response holds no user.
      return getUsers(new int[]{}).get(0);
   }

   /**
    * Gets the user with the given ID
    * 
    * @param userID The id to get
    * @return The user object associated with the given user id
    * @throws DratadexAPIConnectorException
    */
   public User getUser(int userID) throws DratadexAPIConnectorException {
      // An unknown ID gives an empty list, which is reported as DratadexAPIConnectorException
      // rather than as an index error.
      List<User> userList = getUsers(new int[]{userID});
      if (userList.isEmpty()) {
         throw new DratadexAPIConnectorException("Error getting user: User " + userID + " cannot be found.");
      } else {
         return getUsers(new int[]{userID}).get(0);
      }
   }

   /**
    * Gets the list of users with the given ids
    * 
    * @param userIDs The list of ids to get
    * @return The list of user objects associated with the user ids
    * @throws DratadexAPIConnectorException
    */
   public List<User> getUsers(int[] userIDs) throws DratadexAPIConnectorException {
      StringBuilder url = new StringBuilder(GET_USER_URL);

      /*
       * You can only get up to 100 users with a single call. Run in recursively in
       * increments of 100 to handle larger sets.
       */
      List<User> rtnList = null;
      // Example with 250 IDs: this call appends indexes 0 to 99 and recurses on the last 150,
      // which takes 100 of them and recurses on the final 50.
      for (int i = 0; i < userIDs.length; i++) {
         if (i == 100) {
            // The rest is fetched before this batch's own request but added after it, so batches
            // come back in input order.
            rtnList = new ArrayList<User>(getUsers(Arrays.copyOfRange(userIDs, 100, userIDs.length)));
            break;
         } else {
            url.append(userIDs[i]);
            url.append(",");
         }
      }

      /*
       * Remove trailing "," if anyone is appended. If 'getCurrentUser' is being
       * called, there are no IDs appended and so there is no trailing "," to remove
       */
      if (url.lastIndexOf(",") == url.length() - 1) {
         // For IDs 7 and 9 the URL ends in "7,9," and becomes "7,9".
         url.deleteCharAt(url.length() - 1);
      }

      Document userDocument = connector.makeGetCallRtnDocument(url.toString());
      List<User> userList = UserParser.createUsers(userDocument);
      // Null only when 100 or fewer IDs were given, so no recursive call was made.
      if (rtnList != null) {
         userList.addAll(rtnList);
      }
      return userList;
   }

   /**
    * Updates the user using the parameters in the given user object (identified
    * by the id)
    * 
    * @param updatedUser The user to update
    * @return The updated user object
    * @throws DratadexAPIConnectorException
    */
   public User updateUser(User updatedUser) throws DratadexAPIConnectorException {
      Map<String, String> parameters = UserParser.getParameters(updatedUser);

      Document userDocument = connector.makePostCallRtnDocument(CREATE_USER_URL, parameters);

      return UserParser.createUser(userDocument);
   }
}
