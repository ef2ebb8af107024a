package de.zalbenex.usw800.a.a.j.b.mmi;

import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.ExactAnswerLengthRequested;
import de.zalbenex.usw800.value.InputBlindingRequested;
import de.zalbenex.usw800.value.MessageIdAlt;

import java.io.Serializable;

/**
 * Display bean that asks for user input: a request text, an answer length, and flags for exact
 * length and masked input. It is copied through the MmiBaseBean paths.
 */
public final class MmiInputRequestBean extends MmiBaseBean<MmiInputRequestBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "MMIInputRequestBean";
	}

	private MessageIdAlt answerLength;
	private ExactAnswerLengthRequested answerLengthRequested;
	private InputBlindingRequested inputBlindingRequested;
	private DvbStringBytes requestText;

	/**
	 * Ermittelt den Wert des Felds 'Antwortlänge'.
	 * 
	 * @return Wert des Felds 'Antwortlänge'
	 */
	public MessageIdAlt getAnswerLength() {
		return this.answerLength;
	}

	/**
	 * Ermittelt den Wert des Felds 'Antwortlänge notwendig'.
	 * 
	 * @return Wert des Felds 'Antwortlänge notwendig'
	 */
	public ExactAnswerLengthRequested getAnswerLengthRequested() {
		return this.answerLengthRequested;
	}


	/**
	 * Ermittelt den Wert des Felds 'Dateneingabemaskierung notwendig'.
	 * 
	 * @return Wert des Felds 'Dateneingabemaskierung notwendig'
	 */
	public InputBlindingRequested getInputBlindingRequested() {
		return this.inputBlindingRequested;
	}

	/**
	 * Ermittelt den Wert des Felds 'Anfragetext'.
	 * 
	 * @return Wert des Felds 'Anfragetext'
	 */
	public DvbStringBytes getRequestText() {
		return this.requestText;
	}

	/**
	 * Kopiert die Eigenschaften der übergebenen MmiInputRequestBean.
	 *
	 * @param source
	 */
	@Override
	public void self(MmiInputRequestBean source) {
		// super.self copies the arrival time first. The fields of this bean follow it.
		super.self(source);
		// Merge rule: a null source field keeps the current value. requestText is taken from
		// the source in the same way.
		if(source.getAnswerLength() != null) {
			setAnswerLength(source.getAnswerLength());
		}
		if(source.getAnswerLengthRequested() != null) {
			setAnswerLengthRequested(source.getAnswerLengthRequested());
		}
		if(source.getArrivalTime() != null) {
			setArrivalTime(source.getArrivalTime());
		}
		if(source.getInputBlindingRequested() != null) {
			setInputBlindingRequested(source.getInputBlindingRequested());
		}
		if(source.getRequestText() != null) {
			setRequestText(source.getRequestText());
		}
	}

	/**
	 * Setzt den Wert des Felds 'Antwortlänge.
	 * 
	 * @param answerLength Antwortlänge
	 */
	public void setAnswerLength(MessageIdAlt answerLength) {
		MessageIdAlt oldValue = this.answerLength;
		this.answerLength = answerLength;
		// Listeners receive this exact event name string, which is not spelled like the field
		// name. Changing it changes what listeners must match.
		this.firePropertyChange("answerLenght", oldValue, answerLength);
	}

	/**
	 * Setzt den Wert des Felds 'Antwortlänge notwendig.
	 * 
	 * @param answerLengthRequested Antwortlänge notwendig
	 */
	public void setAnswerLengthRequested(ExactAnswerLengthRequested answerLengthRequested) {
		ExactAnswerLengthRequested oldValue = this.answerLengthRequested;
		this.answerLengthRequested = answerLengthRequested;
		// Listeners match this event name as written here, which is not the field name.
		this.firePropertyChange("answerLenghtRequested", oldValue, answerLengthRequested);
	}


	/**
	 * Setzt den Wert des Felds 'Dateneingabemaskierung notwendig.
	 * 
	 * @param inputBlindingRequested Dateneingabemaskierung notwendig
	 */
	public void setInputBlindingRequested(InputBlindingRequested inputBlindingRequested) {
		InputBlindingRequested oldValue = this.inputBlindingRequested;
		this.inputBlindingRequested = inputBlindingRequested;
		this.firePropertyChange("inputBlindingRequested", oldValue, inputBlindingRequested);
	}

	/**
	 * Setzt den Wert des Felds 'Anfragetext.
	 * 
	 * @param requestText Anfragetext
	 */
	public void setRequestText(DvbStringBytes requestText) {
		DvbStringBytes oldValue = this.requestText;
		this.requestText = requestText;
		this.firePropertyChange("requestText", oldValue, requestText);
	}

}
