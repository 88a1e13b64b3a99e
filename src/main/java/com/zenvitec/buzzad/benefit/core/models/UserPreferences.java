package com.zenvitec.buzzad.benefit.core.models;

/**
 * The user's preferences, stored as JSON under "user-preferences". It carries no settings yet.
 */
public class UserPreferences {
}
