package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint for MoneyBookers payments. Each operation takes one element named "request" and
 * returns one named "response", so renaming a parameter or result changes the wire contract.
 */
@WebService()
public interface MoneyBookersService {

  /**
   * Begin a MoneyBookers payment.
   * @return See {@link BeginMoneyBookersResponse}.
   */
  @WebMethod()
  @WebResult(name = "response")
  public BeginMoneyBookersResponse beginMoneyBookers(
      @WebParam(name = "request")
      BeginMoneyBookersRequest request);

  /**
   * Handle the return from a MoneyBookers payment.
   * @return See {@link ReturnMoneyBookersResponse}.
   */
  @WebMethod()
  @WebResult(name = "response")
  public ReturnMoneyBookersResponse returnMoneyBookers(
      @WebParam(name = "request")
      ReturnMoneyBookersRequest request);

  /**
   * Query the status of a MoneyBookers payment.
   * @return See {@link StatusMoneyBookersResponse}.
   */
  @WebMethod()
  @WebResult(name = "response")
  public StatusMoneyBookersResponse statusMoneyBookers(
      @WebParam(name = "request")
      StatusMoneyBookersRequest request);

}
