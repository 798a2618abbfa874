/*
 * Callback interface that passes a received GetSeatResponse to a listener.
 */
package com.product.futa.futa.callback;

import com.product.futa.futa.api.model.seat.GetSeatResponse;

public interface SeatCallback {

    public void onSeatReceived(GetSeatResponse seatResponse);
}
