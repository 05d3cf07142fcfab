package com.dratadex.api.services;

import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.objects.user.User;

import java.util.List;

/**
 * The service to use for managing Users
 *
 */
public interface UserService {
   /**
    * Creates a user with the given email, password, name, and timezone
    * @param newUser A new User object with the new user's information
    * @return A newly created User object
    * @throws DratadexAPIConnectorException
    */
   public User createUser(User newUser) throws DratadexAPIConnectorException;
   
   /**
    * Returns the authenticated user
    * @return The authenticated user
    * @throws DratadexAPIConnectorException
    */
   public User getCurrentUser() throws DratadexAPIConnectorException;
   
   /**
    * Gets the user with the given ID
    * @param userID The id to get
    * @return The user object associated with the given user id
    * @throws DratadexAPIConnectorException
    */
   public User getUser(int userID) throws DratadexAPIConnectorException;
   
   /**
    * Gets the list of users with the given ids
    * @param userIDs The list of ids to get
    * @return The list of user objects associated with the user ids
    * @throws DratadexAPIConnectorException
    */
   public List<User> getUsers(int[] userIDs) throws DratadexAPIConnectorException;
   
   /**
    * Updates the user using the parameters in the given user object (identified by the id)
    * @param updatedUser The user to update
    * @return The updated user object
    * @throws DratadexAPIConnectorException
    */
   public User updateUser(User updatedUser) throws DratadexAPIConnectorException;
   
}
