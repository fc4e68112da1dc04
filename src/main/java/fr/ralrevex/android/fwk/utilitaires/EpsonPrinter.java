package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import fr.ralrevex.android.fwk.R;

/**
 *  Epson Printer api to open the printer, send data and close the printer.
 */
public class EpsonPrinter
{
	private Context _myContext;
	private String _myAddress;
	private boolean _myIsWifi;
	private final Print _myPrinter = new Print();
	private boolean _myIsClosed;

	//Timeout value
	private static final int TIMEOUT = 10 * 1000;
	//Number of connection retry
	private static final int RETRY_COUNT = 2;

	/**
	 * One shared connection for the whole process; a later call with a different context keeps the
	 * first one.
	 */
	private static EpsonPrinter INSTANCE;

	/**
	 * Private constructor, to use by getInstance.
	 * @param pContext application's context
	 * @param pAddress wifi ip or id name for bluetooth
	 * @param pIsWifiInstance XPrinter Type (Wifi, bluetooth)
	 */
	private EpsonPrinter(Context pContext, String pAddress, boolean pIsWifiInstance)
	{
		_myContext = pContext;
		_myAddress = pAddress;
		_myIsWifi = pIsWifiInstance;
	}

	/**
	 * Unique instance on the printer. Open the printer with the correct type
	 * @param pContext application's context
	 * @param pAddress wifi ip or id name for bluetooth
	 * @param pIsWifi TPrinter Type (Wifi, bluetooth)
	 * @return an instance of thermal printer
	 * @throws Exception
	 */
	public static EpsonPrinter getInstance(Context pContext, String pAddress, boolean pIsWifi) throws Exception
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EpsonPrinter(pContext, pAddress, pIsWifi);
			INSTANCE.openPrinter();
		}
		else if (!pAddress.equals(INSTANCE._myAddress) || pIsWifi != INSTANCE._myIsWifi )
		{	// On réouvre une connexion uniquement quand
			// - l'adresse est différente
			// - le mode de connexion (Wifi ou Bluetooth) a changé
			INSTANCE._myAddress = pAddress;
			INSTANCE._myIsWifi = pIsWifi;
			INSTANCE.openPrinter();
		}

		return INSTANCE;
	}

	/**
	 * open the printer with the associate type
	 *
	 * @throws Exception
	 */
	private void openPrinter() throws Exception
	{
		try
		{
			// Any earlier connection is closed first; it fails harmlessly when nothing was open.
			_myPrinter.closePrinter();
		}
		catch (EposException e)
		{
		}

		try
		{
			// select the type of connection
			if (_myIsWifi)
			{   //wifi
				if (!Utils.isValidIPAddress(_myContext, _myAddress) )
				{
					throw new Exception(_myContext.getString(R.string.msg_ERR_IP));
				}
				else
				{
					_myPrinter.openPrinter(Print.DEVTYPE_TCP, _myAddress);
				}
			}
			else
			{   //bluetooth
				_myPrinter.openPrinter(Print.DEVTYPE_BLUETOOTH, _myAddress);
			}

			_myIsClosed = false;
		}
		catch (EposException e)
		{
			_myIsClosed = true;
			//display EPSON error code message
			int lErrStatus = e.getErrorStatus();
			String lErrorMsg = getErrorPrinterMessage(lErrStatus);
			throw new Exception(lErrorMsg);
		}
	}

	/**
	 * send data to epson printer
	 * @param pBuilder instance class of PrinterDraw
	 * @param pCloseAfterPrint close the printer once the data is sent
	 * @return the printer status
	 * @throws Exception
	 */
	public String print(Builder pBuilder, boolean pCloseAfterPrint) throws Exception
	{
		// flag of printer status
		int[] lStatus = {0};
		EposException lException = null;

		//set the timeout and connection retry count
		int lCount = RETRY_COUNT;
		// RETRY_COUNT of 2 gives at most two sendData attempts, reopening the printer between
		// them.
		while (--lCount >= 0)
		{
			try
			{
				// Reopen the printer if a previous attempt closed it
				if (_myIsClosed)
				{
					openPrinter();
				}
				// Print commands
				_myPrinter.sendData(pBuilder, TIMEOUT, lStatus);
				// Clearing the exception after a successful send keeps an earlier failed attempt
				// from being reported.
				lException = null;
				// Close the printer if asked
				if (pCloseAfterPrint)
				{
					try
					{
						_myPrinter.closePrinter();
					}
					catch (EposException e)
					{
					}
					_myIsClosed = true;
				}
				// exist from the loop after sendData successfull
				break;

			}
			catch (EposException e)
			{
				_myIsClosed = true;
				lException = e;
			}
		}

		if (lException != null)
		{
			//display Epson error code message
			int lErrStatus = lException.getErrorStatus();
			String lErrorMsg = getErrorPrinterMessage(lErrStatus);
			// This status is read but discarded, because only the message is thrown.
			lStatus[0] = lException.getPrinterStatus();

			throw new Exception(lErrorMsg );
		}

		return getPrinterStatus(lStatus[0]);
	}

	/**
	 * Get the error message from the ePOS
	 *
	 * @param pError code error
	 * @return error message
	 */
	private String getErrorPrinterMessage(int pError)
	{
		String lMsg = "";
		switch (pError)
		{
			// Unknown error codes give an empty message.
			case 0:
				lMsg = _myContext.getString(R.string.msg_SUCCESS);
				break;
			case 6:
				lMsg = _myContext.getString(R.string.msg_ERR_ILLEGAL);
				break;
			case 1:
				lMsg = _myContext.getString(R.string.msg_ERR_PARAM);
				break;
			case 2:
				lMsg = _myContext.getString(R.string.msg_ERR_OPEN);
				break;
			case 3:
				lMsg = _myContext.getString(R.string.msg_ERR_CONNECT);
				break;
			case 4:
				lMsg = _myContext.getString(R.string.msg_ERR_TIMEOUT);
				break;
			case 5:
				lMsg = _myContext.getString(R.string.msg_ERR_MEMORY);
				break;
			case 7:
				lMsg = _myContext.getString(R.string.msg_ERR_PROCESSING);
				break;
			case 9:
				lMsg = _myContext.getString(R.string.msg_ERR_OFF_LINE);
				break;
			case 255:
				lMsg = _myContext.getString(R.string.msg_ERR_FAILURE);
				break;
		}
		return lMsg;
	}

	/**
	 * Get the printer status from the ePOS
	 *
	 * @param pStatus status printer
	 * @return printer message
	 */
	private String getPrinterStatus(int pStatus)
	{
		String lMsg = "";
		switch (pStatus)
		{
			case Print.ST_PRINT_SUCCESS:
				lMsg = _myContext.getString(R.string.status_PRINT_SUCCESS);
				break;
			case Print.ST_DRAWER_KICK:
				lMsg = _myContext.getString(R.string.status_DRAWER_KICK);
				break;
			case Print.ST_OFF_LINE:
				lMsg = _myContext.getString(R.string.status_OFF_LINE);
				break;
			case Print.ST_COVER_OPEN:
				lMsg = _myContext.getString(R.string.status_COVER_OPEN);
				break;
			case Print.ST_PAPER_FEED:
				lMsg = _myContext.getString(R.string.status_PAPER_FEED);
				break;
			case Print.ST_WAIT_ON_LINE:
				lMsg = _myContext.getString(R.string.status_WAIT_ON_LINE);
				break;
			case Print.ST_PANEL_SWITCH:
				lMsg = _myContext.getString(R.string.status_PANEL_SWITCH);
				break;
			case Print.ST_MECHANICAL_ERR:
				lMsg = _myContext.getString(R.string.status_MECHANICAL_ERR);
				break;
			case Print.ST_AUTOCUTTER_ERR:
				lMsg = _myContext.getString(R.string.status_AUTOCUTTER_ERR);
				break;
			case Print.ST_UNRECOVER_ERR:
				lMsg = _myContext.getString(R.string.status_UNRECOVER_ERR);
				break;
			case Print.ST_AUTORECOVER_ERR:
				lMsg = _myContext.getString(R.string.status_AUTORECOVER_ERR);
				break;
			case Print.ST_BUZZER:
				lMsg = _myContext.getString(R.string.status_BUZZER);
				break;

			case Print.ST_NO_RESPONSE:
				lMsg = _myContext.getString(R.string.status_NO_RESPONSE);
				break;

			case Print.ST_RECEIPT_END:
				lMsg = _myContext.getString(R.string.status_RECEIPT_END);
				break;
			case Print.ST_RECEIPT_NEAR_END:
				lMsg = _myContext.getString(R.string.status_RECEIPT_NEAR_END);
				break;
		}
		// The status is a bit field; whenever the success bit is set, success wins over any other
		// flag that matched the switch.
		if ((pStatus & Print.ST_PRINT_SUCCESS) == Print.ST_PRINT_SUCCESS)
		{
			lMsg = _myContext.getString(R.string.status_PRINT_SUCCESS);
		}
		return lMsg;
	}

}
