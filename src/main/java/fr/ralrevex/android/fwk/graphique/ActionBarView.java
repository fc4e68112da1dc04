package fr.ralrevex.android.fwk.graphique;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.util.ArrayList;

public class ActionBarView extends LinearLayout implements View.OnClickListener {


	private Context _myContext;
	public static final String EXTART_SOURCE_ACTIVITY ="SRC_ACTIVITY";
	/**LinearLayout recevant les widgets ajoutés dans la barre*/
	private LinearLayout _myContainerActionsLeft;
	/**LinearLayout recevant les widgets ajoutés dans la barre*/
	private LinearLayout _myContainerActionsRight;
	/**Bouton de menu du menu contextuel*/
	private Button _myButtonMenu;
	/**Image bouton accueil*/
	private ImageView _myImageviewHome;
	private OnDispatchClickListener _myListenerClick;
	private ArrayList<String> _myMenuItemsName;
	private ArrayList<Long> _myMenuItemsID;
	private ArrayList<Integer> _myMenuItemsIcone;



	/**Couleur du texte de la barre donnée dans les attributs*/
	/**Couleur de fond de la barre donnée dans les attributs*/
	private int _myTextColor, _myBgColor;

	/**Activité d'accueil de l'application*/
	private String _myHomeActivityName;

	/**Set variable mis en param
	 */
	public void setOnActionBarMenuItemClickListener(onActionBarMenuItemClickListener l){
		this._mOnActionBarMenuItemClickListener = l;
	}

	/**
	 * Constructeur de l'action bar (crée l'action bar)
	 * @param context : Activité
	 * @param attrs : Attributes de l'action bar
	 */
	@SuppressWarnings("deprecation")
	public ActionBarView(Context context, AttributeSet attrs) {
			super(context, attrs);
			_myContext = context;
			_myMenuItemsID = new ArrayList<Long>();
			_myMenuItemsIcone = new ArrayList<Integer>();
			_myMenuItemsName = new ArrayList<String>();
			// Récupération des attributs du compound dans les ressources
		    initActionBarAttributs(attrs);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

	        // Ajout de la vue (barre de control )
	        View.inflate(getContext(), R.layout.layout_action_bar, this);

	        _myContainerActionsLeft = (LinearLayout) findViewById(R.id.actionContainerLeft);
	        _myContainerActionsRight = (LinearLayout) findViewById(R.id.actionContainerRight);
	        _myImageviewHome =(ImageView) findViewById(R.id.Iv_HomeActionBarre);

	        // Without a home activity attribute the icon stays INVISIBLE, still taking its space
	        // so the layout does not shift.
	        if (_myHomeActivityName != null && !_myHomeActivityName.equals(""))
	            _myImageviewHome.setOnClickListener(this);
	        else
	            _myImageviewHome.setVisibility(View.INVISIBLE);
	        _myButtonMenu =(Button) findViewById(R.id.BtnMenuActionBarre);
	        _myButtonMenu.setOnClickListener(this);

	}


	/**
	 * Cree une vue et la renvoie
	 * @param viewId : Id de la vue
	 * @param text : Valeur de la vue
	 * @param drawableId : Icône de la vue
	 * @param width : Largeur de la vue (0 pour wrap_content)
	 * @return le bouton créé
	 */
	public Button createActionChild(int viewId,String text,int drawableId,int width) {
		// A width of 0 stands for WRAP_CONTENT; any other value is used as pixels.
		int intWidth = width;
  		if(width==0){
			intWidth = LayoutParams.WRAP_CONTENT;
		}

		Button btn = new Button(getContext());
		btn.setId(viewId);
		btn.setText(text);
		btn.setTextColor(_myTextColor);
		// The text size string resource must parse as an integer, or NumberFormatException is
		// thrown here.
		btn.setTextSize(Integer.parseInt(_myContext.getResources().getString(R.string.ActionBar_TextSize)));
		btn.setBackgroundResource(R.drawable.selector_button);

		Drawable drawBackGround = getContext().getResources().getDrawable(drawableId);
		float dimen1 = _myContext.getResources().getDimension(R.dimen.icon_btn_actionbar);
		// The dimension is read in pixels and used directly as the square icon bounds.
		int size = (int) dimen1;
		drawBackGround.setBounds(0, 0, size, size);

		btn.setCompoundDrawables(drawBackGround, null, null, null);
		// LayoutParams des widgets
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				intWidth, LayoutParams.WRAP_CONTENT);
		float dimen = _myContext.getResources().getDimension(R.dimen.marginLeft_btn_actionbar);
		layoutParams.setMargins(0, 0, (int) dimen, 0);

		btn.setLayoutParams(layoutParams);
		btn.setOnClickListener(this);
		btn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		return btn;
	}


	/**
	 * Ajout un bouton au container d'acion
	 * @param child
	 */
	public void addActionChild(View child) {
		_myContainerActionsRight.addView(child);
	}

	/**
	 * Ajout un bouton au container d'acion
	 * @param child
	 */
	public void addActionChildLeft(View child) {
		_myContainerActionsLeft.addView(child);
	}


	/**Set variable mis en param
	 * @param listener
	 */
	public void setOnDispatchClickListener(OnDispatchClickListener listener) {
		_myListenerClick=listener;
	}

	/**
	 * This overload adds only a name, leaving the icon and ID lists shorter than the name list for
	 * the popup.
	 */
	public void addMenuItem(String myItemName){
		_myMenuItemsName.add(myItemName);

		if (_myButtonMenu.getVisibility()== View.GONE)
			_myButtonMenu.setVisibility(View.VISIBLE);
	}

	public void addMenuItem(String myItemName,int myItemIcon,long myItemID){
		_myMenuItemsName.add(myItemName);
		_myMenuItemsIcone.add(myItemIcon);
		_myMenuItemsID.add(myItemID);

		if (_myButtonMenu.getVisibility()== View.GONE)
			_myButtonMenu.setVisibility(View.VISIBLE);
	}


	/**
	 * Action du clique surle Home qui lance un intent sur l'activité passé dans l'attr et le bouton menu qui
	 * lance le menu contextuel
	 */
	@Override
	public void onClick(View view) {
		// The dispatch listener, when set, is called before the home/menu handling.
		if (_myListenerClick != null)
			_myListenerClick.onDispatchClick(view.getId());
		// Action sur le click si bouton Home
		if (view.getId()== R.id.Iv_HomeActionBarre){
			if (_myHomeActivityName!=null){
				Class<?> activityClass = null;
				try {
					// The attribute is resolved relative to the application package, e.g. "Home"
					// with package "a.b" loads class "a.b.Home".
					activityClass = Class.forName(_myContext.getPackageName() + "." +
							_myHomeActivityName);
				} catch (ClassNotFoundException localClassNotFoundException) {
					DisplayUtils.logException(localClassNotFoundException);
				}
			// Lancement de l'intent au click sur le bouton home de l'action bar
			if (activityClass!=null && view.getId()== R.id.Iv_HomeActionBarre){
			    Intent homeActivityIntent = new Intent(_myContext, activityClass);
			    homeActivityIntent.putExtra(EXTART_SOURCE_ACTIVITY,_myContext.getClass());
		  	    // CLEAR_TOP brings back an existing home activity instance and finishes the
		  	    // activities above it.
		  	    homeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				_myContext.startActivity(homeActivityIntent);
				// Fermeture du clavier
				Utils.hideKeyBoard(_myContext, view);
			}
			}else{
				Toast.makeText(_myContext,
                    _myContext.getResources().getString(R.string.msg_ActionBarHomeButton),
                    Toast.LENGTH_SHORT).show();
			}
		}else if(view.getId() == R.id.BtnMenuActionBarre)
			// Si menu supp
			showActionBarMenu();
	}


	/**
	 * Cree un popupMenu et l'affiche
	 */
	private void showActionBarMenu() {

		// The three lists are converted to arrays of parallel entries; the popup gets names, icons
		// and IDs by matching index.
		String[] menuItemName =  _myMenuItemsName.toArray((new String[_myMenuItemsName.size()]));
		int[] menuItemIcon = org.apache.commons.lang3.ArrayUtils.toPrimitive(_myMenuItemsIcone.toArray(new Integer[_myMenuItemsIcone.size()]));
		long[] menuItemID = org.apache.commons.lang3.ArrayUtils.toPrimitive(_myMenuItemsID.toArray(new Long[_myMenuItemsID.size()]));
		PopupMenu myPopUpMenu = new  PopupMenu(_myContext,menuItemName,menuItemIcon,menuItemID);
		// Both alignment calls are made, placing the popup at the top and right of the bar.
		myPopUpMenu.setAlignView(this,PopupMenu.UIPopUpMenu_ALIGN.TOP);
		myPopUpMenu.setAlignView(this, PopupMenu.UIPopUpMenu_ALIGN.RIGHT);
		float dim = getResources()
				.getDimension(R.dimen.widht_popUpMenu_ActionBarActOrderEntry);
		myPopUpMenu.setWidth((int) dim);
		myPopUpMenu.setTextItemColor(_myTextColor);
		myPopUpMenu.setBackgroundColor(_myBgColor);

		myPopUpMenu.setOnPopupMenuItemClickListener(new PopupMenu.onPopupMenuItemClickListener() {


			@Override
			public void onPopupMenuItemClick(View View,int positionAffichée, int IDObjet) {
				if (_mOnActionBarMenuItemClickListener != null)
					_mOnActionBarMenuItemClickListener.onActionBarMenuItemClick(View,positionAffichée, IDObjet);

			}
		});

		myPopUpMenu.show();
	}

	/**
	 * Initialise les attributs à partir des styles et attrs
	 * @param attrs
	 */
	private void initActionBarAttributs(AttributeSet attrs)
	{
		// Two styled arrays are read from the same attributes; both must be recycled once the
		// values are copied out.
		TypedArray a = this.getContext().obtainStyledAttributes(attrs,R.styleable.Style_ActionBar);
	    _myHomeActivityName =a.getString(R.styleable.Style_ActionBar_myHomeActivityName);
		_myTextColor=a.getColor(R.styleable.Style_ActionBar_actionBar_TextColor,
				_myContext.getResources().getColor(R.color.action_bar_TextColor));

		TypedArray themeArray =this.getContext().obtainStyledAttributes(attrs,R.styleable.CustomTheme);
		_myBgColor=themeArray.getColor(R.styleable.CustomTheme_fillColor,
				_myContext.getResources().getColor(R.color.action_bar_filling));

		a.recycle();
		themeArray.recycle();
	}

	/**
	 * Interface de gestion du clique sur une image dans Action bar
	 *
	 */
	public interface onActionBarMenuItemClickListener {

		public abstract void onActionBarMenuItemClick(View view, int itemId,
                                                      int idDynamique);
	}

	private onActionBarMenuItemClickListener _mOnActionBarMenuItemClickListener;


	/**
	 * Interface de gestion du clique sur une image dans la barre
	 *
	 */
	public interface OnDispatchClickListener {
		public abstract void onDispatchClick(int Id);

	}


	/**
	 * Affect l'imageview
	 * @param resid
	 */
	@SuppressLint("NewApi")
	public void setLogoImage(int resid){
		_myImageviewHome.setImageResource(resid);

		}
}
