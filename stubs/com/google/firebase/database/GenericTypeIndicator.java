/*
 * Stand-in for firebase-database's GenericTypeIndicator: its subclass names the generic type that
 * DataSnapshot.getValue reads (see FirebaseDatabase).
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
