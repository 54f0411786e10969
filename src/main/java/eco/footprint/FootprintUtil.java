/*
 * Loads questions, land-use categories and tips from Android XML resources into arrays, then turns
 * a questionnaire's chosen answers into a footprint result. The three init methods must run first,
 * because the other public methods read mQuestions, mCategories and mTips without null checks. An
 * answers array holds, for each question position, the index of the chosen answer or -1 when the
 * question was not answered. calculateFootprintFromAnswers scales clones of the categories by each
 * chosen answer's values and sums them in compileCategories. sortQuestionsByInfluence ranks
 * answered questions by weighted land use, and getTipsByQuestions maps question positions to tip
 * texts.
 */
package eco.footprint;

import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class FootprintUtil {
	/* Константа для расчета количества планет, необходимых для жизни всего населения */
	double globalHectareConstant = 2.1;

	/* Признак необходимости рассчитывать вопросы сценарной карты */
	boolean calculateScenarioQuestions = false;
	
	/**
	 * Filled in document order by initQuestions; the answers arrays are indexed by position here,
	 * not by mID.
	 */
	Question[] mQuestions;
	/**
	 * Filled by initCategories and matched by mCategoryID against each Value's mCatID.
	 */
	Category[] mCategories;
	/**
	 * Filled by initTips; getTipsByQuestions records positions in this array to avoid returning a
	 * tip twice.
	 */
	Tip[] mTips;
	
	//инициализация вопросов из xml-файла
	public void initQuestions(XmlResourceParser xrp) {
		// The loop is a single streaming pass. Start tags store the current question's or answer's
		// attributes in these locals, and the matching end tag builds the object, so a value must
		// sit inside an answer, which must sit inside a question_answer_set.
		ArrayList<Question> questions = new ArrayList<Question>();
		int questionID = 0;
		int questionType = 0;
		String questionMinText = null;
		String questionMaxText = null;
		String questionText = null;
		ArrayList<Answer> answers = new ArrayList<Answer>();
		int answerID = 0;
		String answerText = null;
		ArrayList<Value> answerValues = new ArrayList<Value>();
 		
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					String s = xrp.getName();
					
					if (s.equals("question_answer_set")) {
						String inputType = xrp.getAttributeValue(null, "inputType");
						// An inputType that is neither word keeps the previous question's type (0
						// before any). A missing attribute throws, and the catch then ends
						// parsing.
						if (inputType.equalsIgnoreCase("radioButton")) {
							questionType = Question.TYPE_RADIOBUTTON;
						} else if (inputType.equalsIgnoreCase("slider")) {
							questionType = Question.TYPE_SLIDER;
						}
						questionID = xrp.getAttributeIntValue(null, "q_id", 0);
						
						questionMinText = xrp.getAttributeValue(null, "left_text");
						questionMaxText = xrp.getAttributeValue(null, "right_text");
						questionText = xrp.getAttributeValue(null, "q_str");
						answers = new ArrayList<Answer>();
					} else if (s.equals("answer")) {
						String answerIDStr = xrp.getAttributeValue(null, "ans_id");
						// Only the part after the first dot becomes the answer ID, so "4.2" gives
						// 2; an ID without a dot keeps the previous answer's ID.
						String[] parts = answerIDStr.split("\\.");
						if ((parts != null) && (parts.length > 1)) answerID = Integer.parseInt(parts[1]);
						answerText = xrp.getAttributeValue(null, "ans_str");
						answerValues = new ArrayList<Value>();
					} else if (s.equals("value")) {
						Value value = new Value(); 
						value.mBuiltArea = xrp.getAttributeFloatValue(null, "built", 0f);		
						value.mCatID  = xrp.getAttributeValue(null, "cat_id");
						value.mCropLand = xrp.getAttributeFloatValue(null, "crop", 0f);
						value.mEnergyLand = xrp.getAttributeFloatValue(null, "energy", 0f);
						value.mFishingGrounds = xrp.getAttributeFloatValue(null, "fish", 0f);
						value.mForest = xrp.getAttributeFloatValue(null, "forest", 0f);
						value.mPasture = xrp.getAttributeFloatValue(null, "graz", 0f);
						// A blank or missing value attribute leaves mValue at 0, which makes
						// adjustScore use the per-land weights instead of a direct ratio.
						String val = xrp.getAttributeValue(null, "value");
						if (val != null){ 
							if (val.trim().length() > 0) {
								value.mValue = Float.parseFloat(val);
							}
						}
						
						answerValues.add(value);
					}
				} else if (xrp.getEventType() == XmlResourceParser.END_TAG) {
					String s = xrp.getName();
					
					if (s.equals("question_answer_set")) {
						Question question = new Question(); 
						question.mID = questionID;
						question.mType = questionType;
						
						question.mMinText = questionMinText;
						question.mMaxText = questionMaxText;
						question.mQuestion = questionText;
	
						// The end tag only copies the collected list into an array; the next
						// question's start tag replaces answers, so each question keeps its own
						// answers.
						question.mAnswers = new Answer[answers.size()];
						question.mAnswers = answers.toArray(question.mAnswers);
						questions.add(question);
					} else if (s.equals("answer")) {
						Answer answer = new Answer();
						answer.mID = answerID;
						answer.mAnswer = answerText;
						answer.mValues = new Value[answerValues.size()];
						answer.mValues = answerValues.toArray(answer.mValues);
						answers.add(answer);
					}
				}
				xrp.next();
			}
			xrp.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		mQuestions = new Question[questions.size()];
		mQuestions = questions.toArray(mQuestions);
	}
		
	//инициализация категорий из xml-файла
	public void initCategories(XmlResourceParser xrp) {
		ArrayList<Category> categories = new ArrayList<Category>();
		try {
			String catID = "";
			float energy_land = 0;
			float crop_land = 0;
			float pasture = 0;
			float forest = 0;
			float built_area = 0;
			float fishing_grounds = 0;
			// Remembers the latest non-item start tag, so the following TEXT event goes into the
			// matching field; each item end tag then copies the current six numbers.
			String tag = "";
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT){
				
				if(xrp.getEventType() == XmlResourceParser.START_TAG) {
					String s = xrp.getName();
					if (s.equals("item")) {
						catID = xrp.getAttributeValue(null, "cat_id");
					} else {
						tag = s;
					}
				}else if (xrp.getEventType() == XmlResourceParser.END_TAG) {
					String s = xrp.getName();
					if (s.equals("item")) {
						Category c = new Category();
						c.mBuiltArea = built_area;
						c.mCategoryID = catID;
						c.mCropLand = crop_land;
						c.mEnergyLand = energy_land;
						c.mFishingGrounds = fishing_grounds;
						c.mForest = forest;
						c.mPasture = pasture;
						
						categories.add(c);
					}
				} else if (xrp.getEventType() == XmlResourceParser.TEXT) {
					String text = xrp.getText().trim();
					// Blank text, such as the line breaks between tags, is ignored.
					if (text.length() > 0) {
						// Text under an unrecognised tag is ignored; non-numeric text throws and
						// ends the pass through the catch.
						if (tag.equals("energy_land")) energy_land = Float.parseFloat(text);
						else if (tag.equals("crop_land")) crop_land = Float.parseFloat(text);
						else if (tag.equals("pasture")) pasture = Float.parseFloat(text);
						else if (tag.equals("forest")) forest = Float.parseFloat(text);
						else if (tag.equals("built_area")) built_area = Float.parseFloat(text);
						else if (tag.equals("fishing_grounds")) fishing_grounds = Float.parseFloat(text);
					}
				}
				xrp.next();
			}
			xrp.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		mCategories = new Category[categories.size()];
		mCategories = categories.toArray(mCategories);
	}
 
	/**
	 * Returns a new array one longer with element appended, leaving original unchanged: [4, 7] and
	 * 9 give [4, 7, 9]. Each call copies the whole array.
	 */
	static int[] insertElement(int[] original, int element) {
	    int[] destination = new int[original.length + 1];
	    System.arraycopy(original, 0, destination, 0, original.length);
	    destination[original.length] = element;
	    return destination;
	}
	
	//инициализация советов из xml-файла
	public void initTips(XmlResourceParser xrp) {
		ArrayList<Tip> tips = new ArrayList<Tip>();
		int tipID = 0;
		
		try {
			int[] questionIDs = new int[0];
			String tipText = null;
			
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT){
				if(xrp.getEventType()==XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						tipID = xrp.getAttributeIntValue(null, "id", 0);
						
						//у каждого совета свой список вопросов
						questionIDs = new int[0];
						// q_ids is a comma list and blank entries are skipped, so " 3, ,5" gives
						// [3, 5]. A missing attribute throws and ends the pass.
						String[] iDsArray = xrp.getAttributeValue(null, "q_ids").split(",");
						for (String id : iDsArray) {
							id = id.trim();
							if (!id.equalsIgnoreCase("")) questionIDs = insertElement(questionIDs, Integer.parseInt(id));
						} 
	 
						tipText = xrp.getAttributeValue(null, "desc");
					} 
				} else if (xrp.getEventType() == XmlResourceParser.END_TAG){
					if (xrp.getName().equals("item")) {
						// Built on the item end tag from the ID, question IDs and text read at the
						// latest item start tag.
						Tip tip = new Tip(tipID, questionIDs, tipText);
						tips.add(tip);
					}
				} 
				
				xrp.next();
			}
			
			xrp.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		mTips = new Tip[tips.size()];
		mTips = tips.toArray(mTips);
	}
		
	/**
	 * Orders map keys by their Double value, largest first: compare returns 1 when a's value is
	 * smaller, placing a after b. It reads base at compare time, so base must be filled before
	 * keys go into a TreeMap built on it.
	 */
	class ValueComparator implements Comparator {
	    Map base;
	  
	    public ValueComparator(Map base) {
	        this.base = base;
	    }
	  
	    public int compare(Object a, Object b) {
	        if ( ((Double)base.get(a)) < ((Double)base.get(b)) ) return 1;
	        else return ((Double)base.get(a)) == ((Double)base.get(b)) ? 0 : -1;
	    }
	}
		
	//сортировка вопросов по влиянию на результат. Влияние определяется суммой весов ответа на вопрос
	public int[] sortQuestionsByInfluence(int[] answers) 
	{
		int[] result = new int[0];
		int questionLen = mQuestions.length;
		Hashtable<String, Category> categoriesCopy = new Hashtable<String, Category>();
		
		for (int i = 0; i < mCategories.length; i++) {
			categoriesCopy.put(mCategories[i].mCategoryID, mCategories[i].clone());
		}
		
		HashMap<Integer, Double> map = new HashMap<Integer, Double>();
		ValueComparator bvc =  new ValueComparator(map);
	    TreeMap<Integer, Double> sorted_map = new TreeMap<Integer, Double>(bvc);
		
		// A question's influence is the sum, over the chosen answer's values, of each land field
		// of the value's category times the value's matching weight. A category with crop 2.0 and
		// a value with crop 0.5 and other weights 0 gives 1.0. Values whose mCatID has no category
		// add nothing.
		for(int i = 0; i < questionLen; i++)
		{
			double val = 0;
			int answerIndex = answers[i]; //индекс ответа выбранного в данном вопросе
			// Unanswered questions get no map entry, so they are absent from the result.
			if (answers[i] == -1) continue; //вопрос не отвечен
			Answer answer = mQuestions[i].mAnswers[answerIndex];
			for (int j = 0; j < answer.mValues.length; j++) {
				Value value = answer.mValues[j]; 
				String vCatID  = value.mCatID;
	           	Category cat = categoriesCopy.get(vCatID);
	           	if (cat!=null)
	               val += (cat.mBuiltArea * value.mBuiltArea + cat.mCropLand * value.mCropLand + cat.mEnergyLand * value.mEnergyLand + 
	               		cat.mFishingGrounds * value.mFishingGrounds + cat.mForest * value.mForest + cat.mPasture * value.mPasture);
			}
			map.put(i, val);
		}
		// putAll comes after map is complete because the comparator looks values up in map;
		// influences {0: 0.2, 1: 0.5} give keys in the order [1, 0].
		sorted_map.putAll(map);
		
		for (Integer key : sorted_map.keySet()) {
			result = insertElement(result, key);
		}
		return result;
	}
		
	//получение полезных советов, касающихся вопросов, на которые получены ответы
	public String[] getTipsByQuestions(int[] questions)
	{
		int[] ids = new int[0];

		// questions holds 0-based question positions while tip IDs count from 1, hence the +1:
		// position 2 matches a tip listing 3. Tips keep the order of the first question that
		// matches them.
		for (int j = 0; j < questions.length; j++) {
			for (int i = 0; i < mTips.length; i++) {
				boolean tip = false;
				boolean add = true;
				
				//находим tip, соответствующий данному вопросу
				for (int k = 0; k < mTips[i].mQuestionIDs.length; k++) if (mTips[i].mQuestionIDs[k] == (questions[j]+1)) {
					tip = true;
					break;
				}
				
				//проверка tip на уникальность
				for (int l = 0; l < ids.length; l++) {
					if (ids[l] == i) {
						add = false;
						break;
					}
				}
				
				//добавляем tip в результат
				if (tip && add) ids = insertElement(ids, i);
			}
		} 
		
		String[] result = new String[ids.length];
		for (int i = 0; i < ids.length; i++) result[i] = mTips[ids[i]].mText;
		
		return result;
	}
	
	public FootprintResult calculateFootprintFromAnswers(int[] answers) 
	{
		int questionLen = mQuestions.length;
		// Each call builds its own ID-keyed table of category clones, and all scaling goes into
		// those, so the loaded mCategories entries are never passed to adjustScore.
		Hashtable<String, Category> categoriesCopy = new Hashtable<String, Category>();
		
		for (int i = 0; i < mCategories.length; i++) {
			categoriesCopy.put(mCategories[i].mCategoryID, mCategories[i].clone());
		}
		
		// answers must have at least mQuestions.length entries, each -1 or a valid index into that
		// question's mAnswers. Scaling multiplies, so factors 2 and 1.5 on one category from two
		// answers compound to 3.
		for(int i = 0; i < questionLen; i++) {
			int answerIndex = answers[i]; //в каждом вопросе свой ответ
			if (answers[i] == -1) continue;
			Question question = mQuestions[i];
			Answer answer = mQuestions[i].mAnswers[answerIndex];
			for (int j = 0; j < answer.mValues.length; j++) {
				Value value = answer.mValues[j]; 
				String vCatID  = value.mCatID;
	           	Category cat = categoriesCopy.get(vCatID);
	           	if (cat!=null) adjustScore(question, value, cat); 
			}
		}

		return compileCategories(categoriesCopy.values());
	}
	
	/**
	 * Scales category in place and returns it. With a positive mValue every land field is
	 * multiplied by mValue / mNationalAverage, so 3 over 1.0 turns crop 0.5 into 1.5. Otherwise
	 * each field is multiplied by the value's own weight for that land type, so a weight left at 0
	 * clears that field.
	 */
	public Category adjustScore(Question question, Value value, Category category) {
		if( value.mValue > 0) 
		{
			double natCoeff = (value.mValue / question.mNationalAverage);		
	        category.mCropLand = (category.mCropLand * natCoeff);		
	        category.mBuiltArea = (category.mBuiltArea * natCoeff);
	        category.mPasture = (category.mPasture * natCoeff);
	        category.mFishingGrounds = (category.mFishingGrounds * natCoeff);
	        category.mEnergyLand = (category.mEnergyLand * natCoeff);
	        category.mForest = (category.mForest * natCoeff);
		} else {
			category.mCropLand = category.mCropLand * value.mCropLand;		
			category.mBuiltArea = category.mBuiltArea * value.mBuiltArea;
			category.mPasture = category.mPasture * value.mPasture;
			category.mFishingGrounds = category.mFishingGrounds * value.mFishingGrounds;
			category.mEnergyLand = category.mEnergyLand * value.mEnergyLand;
			category.mForest = category.mForest * value.mForest;
		}
		
		return category;
	}
	
	public FootprintResult compileCategories(Iterable<Category> categories) 
	{
		FootprintResult result = new FootprintResult();  
		
		for(Category cat : categories) {
			// catTotal feeds the group total below, while the six land totals receive the same
			// numbers split by land type.
			double catTotal = cat.mEnergyLand + cat.mCropLand + cat.mPasture + cat.mForest +  cat.mBuiltArea + cat.mFishingGrounds;
			
			result.energyTotal += cat.mEnergyLand;
			result.cropTotal += cat.mCropLand;
			result.grazTotal += cat.mPasture;
			result.forestTotal += cat.mForest;
			result.builtTotal += cat.mBuiltArea;
			result.fishTotal += cat.mFishingGrounds;

		 	// The group is the first character of the category ID, so "3.1.2" counts toward
		 	// mobility. A first digit outside 1 to 6 adds only to the land totals, and a non-digit
		 	// first character throws NumberFormatException.
		 	int mainCatID = Integer.parseInt(cat.mCategoryID.substring(0, 1));
		 	switch (mainCatID) {
		 		case 1: result.foodTotal += catTotal; break;
		 		case 2: result.shelterTotal += catTotal; break;
		 		case 3: result.mobilityTotal += catTotal; break;
		 		case 4: result.goodsTotal += catTotal; break;
		 		case 5: result.servicesTotal += catTotal; break;
		 		case 6: result.governanceTotal += catTotal; break;
		 	}
		}

		// A totalScore of 6.3 divided by globalHectareConstant 2.1 gives 3.0 Earths.
		result.numberOfEarths = result.totalScore() / globalHectareConstant;

		return result;	
	}

}
