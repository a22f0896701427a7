package com.bridalio.view.activity.listing

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import retrofit2.Call

/**
 * Class to provide instances of API methods, search and selection listeners and Adapter classes
 * to perform different operations related to RecyclerView
 *
 */
abstract class Listing {
    /**
     * Returns the adapter built by the last adapter() call, cast without a check to the caller's
     * T. In subclasses calling it before adapter() throws UninitializedPropertyAccessException.
     */
    abstract fun <T> operations(): AdapterOperations<T>
    /**
     * Each call builds a fresh adapter, and operations() then refers to that new one.
     */
    abstract fun <T : RecyclerView.ViewHolder> adapter(): RecyclerView.Adapter<T>
    abstract fun call(application: Application): Call<*>

    class Factory(val type: Type) {
        fun create(): Listing {
            // The when is exhaustive over Type, so a new constant fails to compile until it gets a
            // branch here.
            return when (type) {
                Type.CustomGroup -> {
                    CustomGroupListing()
                }
                Type.CommissionedUsers -> {
                    CommissionedUserListing()
                }
            }
        }
    }

    /**
     * Serializable so a Type can be carried in an Intent or Bundle extra.
     */
    enum class Type : Serializable {
        CustomGroup,
        CommissionedUsers
    }

    /**
     * An interface exposing a few methods that can be used to perform different operations on a
     * Adapter
     *
     */
    interface AdapterOperations<T> {

        /**
         * Method to call on any content change to the adapter.
         *
         * @param items list of items Adapter has to contain.
         */
        fun setList(items: List<T>)

        /**
         * Returns a boolean value to indicate if something has been selected in the Adapter
         *
         * @return boolean value indicating whether an item has been check selected in the Adapter
         */
        fun hasSelected(): Boolean

        /**
         * Method to call to do a search on the adapter items. Implementer needs to make sure
         * the list shown by the Adapter changes accordingly.
         *
         * @param query the string to be checked against the items
         */
        fun search(query: CharSequence?)

        /**
         * Gives a list of items selected in the Adapter
         *
         * @return list of items selected in the Adapter
         */
        fun selected(): List<T>

        /**
         * Tells whether the data set the Adapter holds is empty
         *
         * @return a boolean to show if the data set is empty or not
         */
        fun isEmpty(): Boolean
    }
}
